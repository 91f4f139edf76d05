/*
 * Tests BXGoogleIAP against the Store in its package. Before each test, Store is reset and given
 * two products, and Main is created. An anonymous BXGoogleIAP then makes itself _instance, records
 * every callback as one string in calls, connects, and waits for "connection true". The tests then
 * check product information, purchase, consumption, subscription acknowledgement and restore by
 * waiting for the expected last string or reading Store.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvivia.app.Main;

import dorvivia.libs.BXGoogleIAP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** In the billing stand-in's package: only test code may give the store products or set a purchase paid. */
@RunWith(RobolectricTestRunner.class)
public class BXGoogleIAPTest {

    /**
     * Synchronized because callbacks may be added from background threads while the test thread
     * reads the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private BXGoogleIAP iap;

    @Before
    public void connect() throws Exception {
        // Store's state is static, so reset keeps products and purchases from leaking between
        // tests.
        Store.reset();
        // Prices are given in millionths of a unit: 990000 USD appears as "$ 0.99", and 4990000
        // EUR as "€ 4.99".
        Store.addProduct(ProductDetails.inApp("coins", "Coins", "A bag of coins", "USD", 990000));
        Store.addProduct(ProductDetails.subscription("vip", "VIP", "No ads", "EUR", 4990000));
        // As MainTest shows, creating Main sets BXActivity.mainActivityInstance before Init runs.
        Robolectric.buildActivity(Main.class).create();
        iap = new BXGoogleIAP() {
            {
                // The instance initializer runs before Init, so the engine's static _instance
                // already points at this recorder when callbacks arrive.
                _instance = this;
            }

            @Override
            public void onConnectionResponse(boolean success, String error) {
                calls.add("connection " + success);
            }

            @Override
            public void onRequestProductInformationResponse(boolean success, String error, String[] sku, String[] title,
                    String[] description, String[] price, String[] currency, int[] localizedPrice) {
                calls.add("products " + success + " " + Arrays.toString(sku) + " " + Arrays.toString(price)
                        + " " + Arrays.toString(currency) + " " + Arrays.toString(localizedPrice));
            }

            @Override
            public void onRequestPurchaseResponse(boolean success, String error, String sku, String info, String json) {
                calls.add("purchase " + success + " " + sku);
            }

            @Override
            public void onRequestSubscriptionResponse(boolean success, String error, String sku, String info, String json) {
                calls.add("subscription " + success + " " + sku);
            }

            @Override
            public void onConsumeProductResponse(boolean success, String error, String sku) {
                calls.add("consume " + success + " " + sku);
            }

            @Override
            public void onRestoreTransactionsResponse(boolean success, String error, String[] sku, String[] info, String[] json) {
                calls.add("restore " + success + " " + Arrays.toString(sku));
            }
        };
        iap.Init("google");
        await("connection true");
    }

    /** Idles the main looper until the engine's last call is the one expected (some arrive on AsyncTask threads). */
    private void await(String expected) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and stops early once the last
        // recorded call matches.
        for (int i = 0; i < 500 && (calls.isEmpty() || !calls.get(calls.size() - 1).equals(expected)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Afterwards it asserts on the last entry, or on null if nothing was recorded, so a
        // timeout shows what actually arrived.
        assertEquals(expected, calls.isEmpty() ? null : calls.get(calls.size() - 1));
    }

    private void products() throws InterruptedException {
        // "unknown" is not in Store, so only coins and the vip subscription come back, in that
        // order.
        iap.requestProductInformation(new String[] {"coins", "unknown"}, new String[] {"vip"});
        await("products true [coins, vip] [$ 0.99, € 4.99] [USD, EUR] [990000, 4990000]");
    }

    @Test
    public void initConnectsAndProductsHaveCurrencySymbols() throws Exception {
        assertTrue(iap.isAvailable());
        products();
        // Exactly two calls were recorded: connection, then products.
        assertEquals(2, calls.size());
    }

    @Test
    public void unpaidPurchaseCompletesNothingAndAPaidOneIsReportedThenConsumed() throws Exception {
        products();
        iap.requestPurchase("coins");
        shadowOf(Looper.getMainLooper()).idle();
        // Without markPaid, the purchase request records no callback and leaves no owned purchase.
        assertEquals(2, calls.size());
        assertTrue(Store.ownedPurchases().isEmpty());

        Store.markPaid("coins");
        iap.requestPurchase("coins");
        await("purchase true coins");
        iap.consumeProduct("coins");
        await("consume true coins");
        // Consuming the paid coins empties ownedPurchases.
        assertTrue(Store.ownedPurchases().isEmpty());
    }

    @Test
    public void paidSubscriptionIsAcknowledgedAndRestored() throws Exception {
        products();
        Store.markPaid("vip");
        iap.requestSubscription("vip");
        await("subscription true vip");
        // The recorder has no acknowledgement callback, so the result is checked through Store
        // after the restore completes.
        iap.AcknowledgeProduct("vip");
        iap.restoreTransactions();
        await("restore true [vip]");
        assertTrue(Store.ownedPurchases().get(0).isAcknowledged());
    }
}
