/*
 * Stand-in for the Play Billing Library, which needs the Play Store's billing service, which
 * can't run here. Together with the other classes of this package it plays the store (its state
 * is in Store): it answers unpaid unless test code gives it products or marks one paid.
 *
 * The outcome of a call: a response code of BillingClient.BillingResponseCode and a message.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
