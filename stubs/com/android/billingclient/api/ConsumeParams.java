/*
 * Stand-in for the Play Billing Library, which needs the Play Store's billing service, which
 * can't run here. Together with the other classes of this package it plays the store (its state
 * is in Store): it answers unpaid unless test code gives it products or marks one paid.
 *
 * Which purchase to consume: its token.
 */
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
