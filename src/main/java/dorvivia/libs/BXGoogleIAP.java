/*
 * Wraps the Google Play Billing client for a native layer: Init builds the client and starts a
 * background connection, requestProductInformation loads in-app and subscription details,
 * requestPurchase launches the purchase flow, and consumeProduct, AcknowledgeProduct and
 * restoreTransactions settle or recover purchases. Results reach native code through the On*
 * forwarders, which call the native on* methods. Product details cached by
 * requestProductInformation must be loaded before purchasing, because doRequestPurchase and
 * isSubscription look products up in those lists. Purchases from update callbacks and restores
 * collect in _purchases, where consume and acknowledge find them by their first product ID.
 */
package dorvivia.libs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dorvivia.BXActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class BXGoogleIAP  implements IBXPlugin {
    public static String TAG = "com.dorvivia.app.BXGoogleIAP";

    /**
     * Holds the first instance constructed; requestPurchase and the consume listener route their
     * work through it, so it must exist before those calls.
     */
    protected static BXGoogleIAP _instance = null;
    private static Activity _mainActivity = null;
    protected boolean onLine = false;
    /**
     * Rebuilt on each product query and cleared once its result arrives; only the query builder
     * reads it.
     */
    static List<QueryProductDetailsParams.Product> inAppProductList = new ArrayList<>();
    static List<QueryProductDetailsParams.Product> subscriptionProductList = new ArrayList<>();
    /**
     * Null while a query is pending or after a failed one; the two callbacks in
     * requestProductInformation test these for null to decide which of them finishes the combined
     * result.
     */
    List<ProductDetails> productInfoIAPList;
    List<ProductDetails> productInfoSubsList;


    /**
     * Only the first construction claims the static instance; later objects still work, but calls
     * made through _instance reach the first one.
     */
    public BXGoogleIAP(){
        super();
        if ( _instance == null )
            _instance = this;
    }

    public static boolean handleActivityResult(int reqCode, int resultCode, final Intent data) {
        return false;
    }

    public static BXGoogleIAP getInstance() {
        return _instance;
    }

    private ArrayList<Purchase> _purchases = new ArrayList<Purchase>();
    private PurchasesUpdatedListener purchaseUpdateListener = null;
    private BillingClient billingClient=null;

    /**
     * Must run before any other call, since every method uses billingClient, which this creates;
     * it reads the activity from BXActivity and always returns 0, and connection success is
     * reported later through OnConnectionResponse.
     */
    public int Init(String oem) {
        _mainActivity = BXActivity.mainActivityInstance;
        purchaseUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Each purchase in an OK update is recorded in _purchases before being reported,
                // so a later consume or acknowledge can find it; success is true only for
                // PURCHASED, so a pending purchase is reported with success false.
                if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase p : purchases) {
                        _purchases.add(p);
                        handlePurchaseResponse(p, p.getPurchaseState() == Purchase.PurchaseState.PURCHASED, billingResult.getDebugMessage());
                    }
                } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    handlePurchaseResponse(null, false, billingResult.getDebugMessage());
                } else {
                    // Handle any other error codes.
                    handlePurchaseResponse(null, false, billingResult.getDebugMessage());
                }
            }
        };

        // Pending one-time purchases are enabled, and the client is told to reconnect itself;
        // onBillingServiceDisconnected below also restarts the connection.
        billingClient = BillingClient.newBuilder(_mainActivity)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                )
                .enableAutoServiceReconnection()
                .build();

        // Any response other than FEATURE_NOT_SUPPORTED counts as support; when false,
        // requestProductInformation skips the subscription query entirely.
        allowSubscriptions = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED;
        startConnection();

        return 0;
    }

    /**
     * The connection is started from an AsyncTask; its result arrives through the state listener,
     * which sets the online flags and reports to native code.
     */
    private void startConnection() {
        AsyncTask<Object, Void, Void> task = new AsyncTask<>() {
            @Override
            protected Void doInBackground(Object... params) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // On OK the flags are set before reporting, so native code sees true; on
                        // failure the report carries onLine as it stood before this result, and
                        // only then is it cleared.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setOnline(true);
                            OnConnectionResponse(onLine, billingResult.getDebugMessage());
                        } else {
                            OnConnectionResponse(onLine, billingResult.getDebugMessage());
                            setOnline(false);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A dropped service marks the plugin offline, reports false with the text
                        // disconnected, and starts a new connection attempt straight away.
                        setOnline(false);
                        OnConnectionResponse(onLine, "disconnected");
                        startConnection();
                    }
                });
                return null;
            }
        };
        task.execute();
    }

    void loadPurchases() {}

    /**
     * Routes a purchase to the one-time or subscription native callback on a background AsyncTask;
     * a null purchase, as passed by the cancel and error branches, produces no callback.
     */
    private void handlePurchaseResponse(final Purchase P, final boolean success, final String error) {
        if (P != null) {

            // Classification uses the first product ID against the cached subscription details; if
            // those were never loaded, isSubscription returns false and the purchase is reported
            // as one-time.
            if (!isSubscription(P.getProducts().get(0))) {
                AsyncTask<Object, Void, Void> task = new AsyncTask<>() {
                    @Override
                    protected Void doInBackground(Object... params) {
                        // The purchase, flag and message travel through the task parameters in
                        // that order, matching the execute call below.
                        final Purchase Purchase = (Purchase) params[0];
                        final boolean success = (boolean) params[1];
                        final String message = (String) params[2];

                        if (Purchase != null)
                            OnRequestPurchaseResponse(success, message, Purchase.getProducts().get(0), Purchase.getOriginalJson(), "");
                        else
                            OnRequestPurchaseResponse(success, message, "", "", "");
                        return null;
                    }
                };
                task.execute(P, success, error);
                return;
            }

            AsyncTask<Object, Void, Void> task = new AsyncTask<>() {
                @Override
                protected Void doInBackground(Object... params) {
                    final Purchase purchase = (Purchase) params[0];
                    final boolean success = (boolean) params[1];
                    final String message = (String) params[2];

                    if (purchase != null)
                        OnRequestSubscriptionResponse(success, message, purchase.getProducts().get(0), purchase.getOriginalJson(), "");
                    else
                        OnRequestSubscriptionResponse(success, message, "", "", "");
                    return null;
                }
            };
            task.execute(P, success, error);
        }
    }

    /**
     * Keeps onLine and available in step; isAvailable reads the latter.
     */
    protected void setOnline(boolean online) {
        onLine = online;
        available = online;
    }

    public boolean isAvailable() {
        return available;
    }

    protected boolean available = false;

    /**
     * Makes a failed subscription query report failure to native code at most once per request.
     */
    private boolean requestErrorFlag;
    private boolean allowSubscriptions;

    /**
     * Issues the in-app and, when supported, the subscription detail queries together; whichever
     * successful callback arrives second calls handleResult, so native code gets one merged
     * answer.
     */
    public void requestProductInformation(String[] skuArgs, String[] skuSubsArgs) {
        requestErrorFlag = false; // Reset the request flag

        // Create product inApp query
        inAppProductList = new ArrayList<>();
        // Each ID becomes a product of type INAPP; an empty array yields an empty product list.
        for (String sku : skuArgs) {
            QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
            product.setProductId(sku);
            product.setProductType(BillingClient.ProductType.INAPP);
            inAppProductList.add(product.build());
        }

        QueryProductDetailsParams.Builder productQuery = QueryProductDetailsParams.newBuilder();
        productQuery.setProductList(inAppProductList);

        //Reset local variables
        productInfoIAPList = null;

        // Execute inApp query
        billingClient.queryProductDetailsAsync(productQuery.build(), (result, productDetailsList)->{
                if (result.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    productInfoIAPList = productDetailsList.getProductDetailsList();
                    // With subscriptions supported and their details not yet in, this callback
                    // leaves handleResult to the subscription callback; otherwise it finishes now.
                    // A non-OK result leaves productInfoIAPList null, so the subscription callback
                    // will not finish either.
                    if (productInfoSubsList == null && allowSubscriptions == true) {
                        // Wait for subscriptions prices
                    } else {
                        handleResult();
                    }
                }
                inAppProductList.clear();
        });

        // Execute Subscription query
        productInfoSubsList = null;
        // When subscriptions are unsupported, productInfoSubsList stays null and the in-app
        // callback finishes alone, since its wait condition needs allowSubscriptions.
        if(allowSubscriptions) {
            subscriptionProductList = new ArrayList<>();
            for (String sku : skuSubsArgs) {
                QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
                product.setProductId(sku);
                product.setProductType(BillingClient.ProductType.SUBS);
                subscriptionProductList.add(product.build());
            }

            QueryProductDetailsParams.Builder productSubQuery = QueryProductDetailsParams.newBuilder();
            productSubQuery.setProductList(subscriptionProductList);


            billingClient.queryProductDetailsAsync(productSubQuery.build(), (resultSub, productDetailsListSub)->{
                    if (resultSub.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                        productInfoSubsList = productDetailsListSub.getProductDetailsList();
                        // A non-null in-app list means that callback already ran and chose to
                        // wait, so this one completes the result.
                        if (productInfoIAPList != null) {
                            handleResult();
                        }
                    } else {
                        // A failed subscription query reports failure with empty arrays; the
                        // in-app callback then keeps waiting because productInfoSubsList stays
                        // null.
                        if (requestErrorFlag == false) {
                            requestErrorFlag = true;
                            OnRequestProductInformationResponse(false, resultSub.getDebugMessage(), new String[]{}, new String[]{}, new String[]{}, new String[]{}, new String[]{}, new int[]{});
                        }
                    }
                    subscriptionProductList.clear();
            });
        }
    }

    /**
     * Flattens both detail lists into parallel arrays, in-app products first, and sends them to
     * native code with success true. The six lists are appended together for each product, so
     * index k in every array describes the same product. Null entries and products without usable
     * price data are skipped, not padded.
     */
    public void handleResult() {

        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> prices = new ArrayList<>();
        ArrayList<String> currencies = new ArrayList<>();
        ArrayList<Integer> localizedPrices = new ArrayList<>();
        int i;
        // Requires productInfoIAPList to be non-null; both callers reach this only after it has
        // been set.
        int n = productInfoIAPList.size();

        for( i = 0; i< n; i++) {
            ProductDetails productDetails = productInfoIAPList.get(i);
            if (productDetails == null) {
                Log.d(TAG, "Product " + (i+1) + ": no details");
                continue;
            }

            ProductDetails.OneTimePurchaseOfferDetails details = productDetails.getOneTimePurchaseOfferDetails();
            // Only products with a one-time offer are listed; a product without one leaves no
            // entry.
            if (details != null) {
                String strDetails = productDetails.getTitle() + " - " +
                        details.getFormattedPrice() + " "+ productDetails.getDescription();
                Log.d(TAG, "Product " + (i+1) + ": " + strDetails);

                skus.add(productDetails.getProductId());
                titles.add(productDetails.getTitle());
                descriptions.add(productDetails.getDescription());
                prices.add(getFormatedPrice(details.getFormattedPrice(), details.getPriceCurrencyCode()));
                currencies.add(details.getPriceCurrencyCode());
                // Prices come in micros, millionths of a currency unit: a price of 1.99 arrives as
                // 1990000 and is sent as that int.
                localizedPrices.add((int) details.getPriceAmountMicros());
            }
        }


        if(productInfoSubsList != null) {
            n = productInfoSubsList.size();
        } else{
            n = 0;
        }
        ProductDetails.PricingPhase pricingPhase;
        for(i = 0; i< n; i++) {
            ProductDetails productDetails = productInfoSubsList.get(i);
            if (productDetails == null) {
                Log.d(TAG, "Product " + (i+1) + ": no details");
                continue;
            }
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
            if ( subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                // Uses the first offer only and, within it, the last pricing phase, taking that
                // phase's formatted price, currency and micros.
                List<ProductDetails.PricingPhase> pricingPhases = subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
                if ( !pricingPhases.isEmpty()) {
                    pricingPhase = pricingPhases.get(pricingPhases.size() - 1);
                    String strDetails = productDetails.getTitle() + " - " +
                            pricingPhase.getFormattedPrice() + " " + productDetails.getDescription();
                    Log.d(TAG, "Product " + (i+1) + ": " + strDetails);

                    skus.add(productDetails.getProductId());
                    titles.add(productDetails.getTitle());
                    descriptions.add(productDetails.getDescription());
                    prices.add(getFormatedPrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceCurrencyCode()));
                    currencies.add(pricingPhase.getPriceCurrencyCode());
                    localizedPrices.add((int) pricingPhase.getPriceAmountMicros());
                }
            }
        }

        // Unboxes the Integer list into the int array the native signature needs; its length
        // equals skus, which grows in step with localizedPrices.
        int[] localizedIntPrices = new int[skus.size()];
        // Unbox the prices
        for(i = 0; i < skus.size(); i++) {
            localizedIntPrices[i] = localizedPrices.get(i);
        }
        OnRequestProductInformationResponse(true, "", skus.toArray(new String[]{}), titles.toArray(new String[]{}), descriptions.toArray(new String[]{}), prices.toArray(new String[]{}), currencies.toArray(new String[]{}), localizedIntPrices);
    }


    /**
     * Swaps the ISO currency code inside the formatted price for the symbol the English locale
     * gives; text without the code is returned unchanged. Currency.getInstance throws
     * IllegalArgumentException for a code it does not know.
     */
    private static String getFormatedPrice(String formattedPrice, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        return formattedPrice.replace(currencyCode, currency.getSymbol(new Locale("en", "EN")));
    }

    /**
     * Clears the recorded purchases and reloads owned subscriptions into _purchases; in-app
     * purchases recorded earlier are then no longer found by consume or acknowledge until a new
     * update adds them.
     */
    public void restoreTransactions()   {
        _purchases.clear();

        QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryPurchasesParams inappsParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        // Query non-consumed items; the result is not used.
        billingClient.queryPurchasesAsync(inappsParams, new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            }
        });

        // Restore subscriptions.
        billingClient.queryPurchasesAsync(subsParams, new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Every returned subscription is kept for later consume or acknowledge, including
                // ones not in PURCHASED state.
                _purchases.addAll(purchases);

                Purchase p = null;
                // Only the first PURCHASED subscription is reported, as one-element arrays; if
                // none is PURCHASED, no restore callback is made at all.
                for (Purchase candidate : purchases) {
                    if (candidate.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        p = candidate;
                        break;
                    }
                }

                if (p != null) {
                    ArrayList<String> skus = new ArrayList<String>();
                    ArrayList<String> originalJsons = new ArrayList<String>();
                    ArrayList<String> data = new ArrayList<String>();

                    skus.add(p.getProducts().get(0));
                    originalJsons.add(p.getOriginalJson());
                    data.add("");
                    OnRestoreTransactionsResponse(true, "", skus.toArray(new String[]{}), originalJsons.toArray(new String[]{}), data.toArray(new String[]{}));
                }
            }
        });
    }

    /**
     * Exact match on product ID against cached subscription details; returns false before
     * requestProductInformation has filled them.
     */
    boolean isSubscription(String productID) {
        if (productInfoSubsList == null)
            return false;
        for(ProductDetails d:productInfoSubsList ) {
            if ( d.getProductId().compareTo(productID) == 0 ) {
                return true;
            }
        }
        return false;
    }

    /**
     * In-app details are searched before subscription details, so an ID present in both resolves
     * to the in-app entry.
     */
    ProductDetails getDetailFor(String productID) {
        if (productInfoIAPList!=null)
            for(ProductDetails d:productInfoIAPList ) {
                if ( d.getProductId().compareTo(productID) == 0 ) {
                    return d;
                }
            }
        if (productInfoSubsList!=null)
            for(ProductDetails d:productInfoSubsList ) {
                if ( d.getProductId().compareTo(productID) == 0 ) {
                    return d;
                }
            }

        return null;
    }

    public void requestSubscription(String productID) {
        Log.i("BoxitPurchase","Request Subscription "+productID);
        requestPurchase(productID);
    }

    /**
     * Runs on the main looper via requestPurchase; the product must already be in the cached
     * details, otherwise it returns without launching anything or notifying native code.
     */
    private void doRequestPurchase(String productID) {
        ProductDetails pd= getDetailFor(productID);
        Log.i("BoxitPurchase","Do Request Subscription "+productID+" details is "+(pd!=null));

        if (pd == null )
            return;

        List<BillingFlowParams.ProductDetailsParams> productList;

        BillingFlowParams.ProductDetailsParams.Builder pdb = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(pd);

        // Subscriptions need an offer token, and the first offer's token is used; one-time
        // products go without.
        if ( pd.getProductType().equals(BillingClient.ProductType.SUBS)) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = pd.getSubscriptionOfferDetails();
            if ( offerDetails != null) {
                pdb.setOfferToken(offerDetails.get(0).getOfferToken());
            }
        }

        productList = List.of(
                    pdb.build()
        );

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();

        Log.i("BoxitPurchase","Launch Flow "+pd.getTitle());

        // launchBillingFlow runs on the UI thread with the main activity; its outcome arrives
        // later through purchaseUpdateListener.
        _mainActivity.runOnUiThread(() -> {
            // Launch the billing flow
            billingClient.launchBillingFlow(_mainActivity, flowParams);
        });
    }

    /**
     * Posts to the main looper and calls through the static instance; requestSubscription takes
     * this same path.
     */
    public void requestPurchase(final String sku) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                _instance.doRequestPurchase(sku);
            }
        });
    }

    /**
     * Matches on the first product ID of each recorded purchase and returns the earliest match, so
     * with duplicates the oldest recorded one wins.
     */
    Purchase findPendingPurchase(String purchaseID) {
        for(Purchase p:_purchases) {
            if ( p.getProducts().get(0).compareTo(purchaseID) == 0 ) {
                return p;
            }
        }

        return null;
    }

    Purchase findPendingPurchaseFromToken(String token) {
        for(Purchase p:_purchases) {
            if ( p.getPurchaseToken().compareTo(token) == 0 ) {
                return p;
            }
        }

        return null;
    }

    /**
     * Removes every recorded purchase with this token, if any.
     */
    public void removePendingPurchase(final String ptoken) {
        _purchases.removeIf(p -> p.getPurchaseToken().compareTo(ptoken) == 0);
    }

    /**
     * Consumes the first recorded purchase for this product; with no recorded purchase it returns
     * silently and native code gets no callback.
     */
    public void consumeProduct(String productID) {
        Purchase p = findPendingPurchase(productID);

        if ( p == null)
            return;

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(p.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                // Both outcomes look up the product by the returned token, drop that purchase from
                // _purchases and report the product ID, empty if the token is no longer recorded.
                if ( billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    Purchase ptoken = findPendingPurchaseFromToken(s);
                    String ppid = "";
                    if ( ptoken!=null)
                        ppid = ptoken.getProducts().get(0);

                    removePendingPurchase(s);
                    _instance.OnConsumeProductResponse(true,"",ppid);
                } else {
                    Purchase ptoken = findPendingPurchaseFromToken(s);
                    String ppid = "";
                    if ( ptoken!=null)
                        ppid = ptoken.getProducts().get(0);

                    removePendingPurchase(s);
                    _instance.OnConsumeProductResponse(false,billingResult.getDebugMessage(),ppid);
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Acknowledges only a recorded purchase that is PURCHASED and not yet acknowledged; the
     * response is not examined and no native callback follows.
     */
    public void AcknowledgeProduct(final String productId) {
        final Purchase _purchase = findPendingPurchase(productId);

        if ( _purchase!=null && _purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!_purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchase = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(_purchase.getPurchaseToken())
                        .build();

                billingClient.acknowledgePurchase(acknowledgePurchase, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                });
            }
        }
    }


    public void Terminate() {

    }

    // Forwarders to the native interface

    protected void OnRequestProductInformationResponse(boolean success,
                                                       String error,
                                                       String[] sku,
                                                       String[] title,
                                                       String[] description,
                                                       String[] price,
                                                       String[] currency,
                                                       int[] localizedPrice) {

        onRequestProductInformationResponse(success, error, sku, title, description, price, currency, localizedPrice);
    }

    /**
     * As handlePurchaseResponse calls it, the currency parameter carries the product ID,
     * subscriptionInfo the purchase JSON, and json an empty string.
     */
    protected void OnRequestPurchaseResponse(boolean success,String error,String currency,String subscriptionInfo,String json) {
        onRequestPurchaseResponse(success, error, currency, subscriptionInfo, json);
    }

    protected void OnRequestSubscriptionResponse(boolean success,String error,String currency,String subscriptionInfo,String json) {
        onRequestSubscriptionResponse(success, error, currency, subscriptionInfo, json);
    }


    /**
     * As the consume listener calls it, the currency parameter carries the consumed product ID, or
     * an empty string if it was not found.
     */
    protected void OnConsumeProductResponse(boolean success,String error,String currency) {
        onConsumeProductResponse(success, error, currency);
    }

    protected void OnConnectionResponse(boolean success,String error) {
        onConnectionResponse(success, error);
    }

    protected void OnRestoreTransactionsResponse(boolean success,String error,String[] products, String[] subscriptionInfo, String[] extra) {
        onRestoreTransactionsResponse(success, error, products, subscriptionInfo, extra);
    }

    protected void OnSubscriptionStatusOnHold(String productId, String date) {
        onSubscriptionStatusOnHold(productId, date);
    }

    // Native interface

    public native void onRequestProductInformationResponse(boolean success, String error, String[] sku, String[] title, String[] description, String[] price, String[] currency, int[] localizedPrice);

    public native void onRequestPurchaseResponse(boolean success, String error, String currency, String subscriptionInfo, String json);
    public native void onRequestSubscriptionResponse(boolean success, String error, String currency, String subscriptionInfo, String json);

    public native void onConsumeProductResponse(boolean success,String error,String currency);

    public native void onConnectionResponse(boolean success,String error);

    public native void onRestoreTransactionsResponse(boolean success, String error, String[] sku, String[] subscriptionInfo, String[] json);

    public native void onSubscriptionStatusOnHold(String sku, String date);
}
