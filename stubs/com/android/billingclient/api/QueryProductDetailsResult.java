/*
 * Stand-in for the Play Billing Library, which needs the Play Store's billing service, which
 * can't run here. Together with the other classes of this package it plays the store (its state
 * is in Store): it answers unpaid unless test code gives it products or marks one paid.
 *
 * The answer to a product details query: the catalog's products that match it.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
