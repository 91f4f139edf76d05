/*
 * Stand-in for the Play Billing Library, which needs the Play Store's billing service, which
 * can't run here. Together with the other classes of this package it plays the store (its state
 * is in Store): it answers unpaid unless test code gives it products or marks one paid.
 *
 * This class is the store's state and the test hooks. Everything here is package-private: only
 * a test class in this package (e.g. under src/test/java/com/android/billingclient/api/) can give
 * the store products or mark one paid; main code can't. A test calls reset() between tests,
 * since the state is static.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** The catalog, by product id. Empty unless a test adds products. */
    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    /** Ids of products that the user pays for when their billing flow opens. */
    private static final Set<String> paid = new HashSet<>();
    /** Purchases the user owns (bought, not consumed). */
    private static final List<Purchase> owned = new ArrayList<>();
    private static int tokens;

    private Store() {
    }

    // Test hooks.

    /** Puts a product (see ProductDetails.inApp and ProductDetails.subscription) in the catalog. */
    static synchronized void addProduct(ProductDetails product) {
        catalog.put(product.getProductId(), product);
    }

    /** Marks a product paid: each billing flow for it from now on ends in a purchase. */
    static synchronized void markPaid(String productId) {
        paid.add(productId);
    }

    /** A copy of the purchases the user owns. */
    static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    /** Empties the catalog, the paid marks and the owned purchases. */
    static synchronized void reset() {
        catalog.clear();
        paid.clear();
        owned.clear();
        tokens = 0;
    }

    // The store's answers, for BillingClient.

    static synchronized List<ProductDetails> find(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : products) {
            ProductDetails d = catalog.get(p.productId);
            if (d != null && d.getProductType().equals(p.productType))
                found.add(d);
        }
        return found;
    }

    /** The purchase the billing flow for product ends in, or null when nothing was paid. */
    static synchronized Purchase buy(ProductDetails product, String packageName) {
        if (!paid.contains(product.getProductId()) || !catalog.containsKey(product.getProductId()))
            return null;
        Purchase purchase = new Purchase(product.getProductId(), product.getProductType(),
                "stand-in-token-" + (++tokens), packageName);
        owned.add(purchase);
        return purchase;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase p : owned)
            if (p.productType.equals(productType))
                result.add(p);
        return result;
    }

    static synchronized boolean consume(String purchaseToken) {
        return owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                p.acknowledged = true;
                return true;
            }
        }
        return false;
    }
}
