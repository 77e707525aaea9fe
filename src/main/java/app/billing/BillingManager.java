/*
 * Sells one in-app product through a billing client. The constructor creates the client with this
 * manager as its third argument. It then starts the service connection and, when setup reports
 * code 0, queries details for the single product id through a ResultListener built around this
 * manager. launchBillingFlow needs productDetails to be set. It checks those details, builds a
 * Bundle of purchase extras and starts ProxyBillingActivity with the returned buy intent, posting
 * failures through client.d.post. Purchase updates arrive in b, which stores owned product ids as
 * boolean prefs, sends acknowledgements with purchaseListener and shows a toast.
 */
package app.billing;

import a2.q_2;
import a2.r_2;
import a2.s_2;
import a2.v_2;
import a2.w;
import a2.x_2;
import listeners.ResultListener;
import app.util.AppUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor hands this instance to the new client as its third argument; b has the shape of
 * a result callback taking a result object and a purchase list.
 */
public final class BillingManager implements a2.i_2 {
    /**
     * Stays null until something assigns it. While it is null, launchBillingFlow only shows the
     * connection toast and returns.
     */
    public a2.h_2 productDetails = null;
    public Activity activity;
    public a2.d_2 billingClient;
    /**
     * Assigned at the end of the constructor, after the connection attempt has finished or been
     * scheduled. b passes it to every acknowledgement request.
     */
    public PurchaseListener purchaseListener;

    /**
     * The activity is stored before the null check, but a null argument still throws before any
     * client is created.
     */
    public BillingManager(Activity activity) {
        this.activity = activity;
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        a2.d_2 client = new a2.d_2(true, activity, this);
        billingClient = client;
        // Setup callback: only a result whose field a is 0 starts the product query. Any other
        // code is ignored without logging or a toast.
        a2.e_2 stateListener = new a2.e_2() {
            public final void a(a2.g_2 setupResult) {
                if (setupResult.a == 0) {
                    // Query the details of the PRO product once the service is connected
                    BillingManager manager = BillingManager.this;
                    // Builds a one-entry query list holding the product id with type inapp. For
                    // this list the empty check and the mixed-type check below cannot throw.
                    ArrayList list = new ArrayList<>();
                    a2.j_2.b_2.a_2 productBuilder = new a2.j_2.b_2.a_2();
                    productBuilder.a = "com.soltato.pro";
                    productBuilder.b = "inapp";
                    list.add(new a2.j_2.b_2(productBuilder));
                    a2.j_2.a_2 paramsBuilder = new a2.j_2.a_2();
                    if (list.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    }
                    boolean hasInApp = false;
                    boolean hasSubs = false;
                    // The flags collect over the whole list. For example, one inapp and one subs
                    // entry would set both flags and throw.
                    for (a2.j_2.b_2 product : (ArrayList<a2.j_2.b_2>) list) {
                        hasInApp |= product.b.equals("inapp");
                        hasSubs |= product.b.equals("subs");
                    }
                    if (hasInApp && hasSubs) {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    }
                    paramsBuilder.a = z2.n.n(list);
                    a2.j_2 params = new a2.j_2(paramsBuilder);
                    a2.d_2 queryClient = manager.billingClient;
                    // Every branch below ends by calling listener.a with a result and an empty
                    // list, unless the early return after v is taken.
                    ResultListener listener = new ResultListener(2, manager);
                    a2.g_2 result;
                    ArrayList details;
                    // When t() is false, s_2.i and an empty list go straight to the listener. When
                    // the client's p flag is false, s_2.n is logged and reported instead.
                    if (!queryClient.t()) {
                        result = s_2.i;
                        details = new ArrayList<>();
                    } else if (!queryClient.p) {
                        z2.i_2.f("BillingClient", "Querying product details is not supported.");
                        result = s_2.n;
                        details = new ArrayList<>();
                    } else {
                        // Passes the query, a 30000 ms timeout, a q_2 wrapping the same listener
                        // and u(). A non-null return ends this callback with no synchronous
                        // report.
                        if (queryClient.v(new a2.l_2(queryClient, params, listener, 1), 30000L, new q_2(1, listener), queryClient.u()) != null) {
                            return;
                        }
                        // A null return reports s_2.g while state b is neither 0 nor 3, and s_2.i
                        // otherwise.
                        result = queryClient.b != 0 && queryClient.b != 3 ? s_2.g : s_2.i;
                        details = new ArrayList<>();
                    }
                    listener.a(result, details);
                }
            }
        };
        // Labeled block. A successful bind breaks out without calling stateListener, which is then
        // reachable only through the r_2 object stored in client.h. Every other path reports a
        // result synchronously at the end of the block.
        startConnection: {
            a2.g_2 connectionResult;
            // The states follow the log text: t() true means the connection is already valid, b
            // equal to 1 means a connection is in progress, and b equal to 3 means the client is
            // closed for good.
            if (client.t()) {
                z2.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                connectionResult = s_2.h;
            } else if (client.b == 1) {
                z2.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                connectionResult = s_2.d;
            } else if (client.b == 3) {
                z2.i_2.f("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                connectionResult = s_2.i;
            } else {
                // Setting state 1 before binding sends a second call made during this attempt to
                // the in-progress branch above. A failed bind resets it to 0 further down.
                client.b = 1;
                d1.b_2 broadcastManager = client.e;
                // Both the purchases-updated and the alternative-billing actions are routed to one
                // receiver.
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                v_2 receiver = (v_2) broadcastManager.b;
                Context context = (Context) broadcastManager.a;
                // The receiver's b flag limits registration to once for as long as that flag stays
                // true.
                if (!receiver.b) {
                    context.registerReceiver((v_2) receiver.c.b, filter);
                    receiver.b = true;
                }
                z2.i_2.e("BillingClient", "Starting in-app billing setup.");
                // The r_2 built with stateListener serves as the ServiceConnection passed to
                // bindService below.
                client.h = new r_2(client, stateListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is used. It must belong to com.android.vending
                // and have a class name, or a message is logged and the code falls through.
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && name != null) {
                            ComponentName component = new ComponentName(packageName, name);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            // The bind intent carries the client's c string as the
                            // playBillingLibraryVersion extra.
                            bindIntent.putExtra("playBillingLibraryVersion", client.c);
                            if (client.f.bindService(bindIntent, client.h, Context.BIND_AUTO_CREATE)) {
                                z2.i_2.e("BillingClient", "Service was bonded successfully.");
                                break startConnection;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        z2.i_2.f("BillingClient", message);
                    }
                }
                // Every fall-through (no service, wrong package, missing name, refused bind)
                // returns the state to 0 so a later attempt may start again, and reports s_2.c.
                client.b = 0;
                z2.i_2.e("BillingClient", "Billing service unavailable on device.");
                connectionResult = s_2.c;
            }
            stateListener.a(connectionResult);
        }
        purchaseListener = new PurchaseListener();
    }

    /**
     * Needs productDetails to be non-null. Argument checks throw exceptions, while connection and
     * support failures are posted through client.d rather than returned to the caller.
     */
    public final void launchBillingFlow() {
        a2.h_2 details = productDetails;
        if (details == null) {
            Toast.makeText(this.activity, "Billing error. Do you have internet connection?", Toast.LENGTH_LONG).show();
            return;
        }
        a2.f_2.a_2.a_3 productParamsBuilder = new a2.f_2.a_2.a_3();
        productParamsBuilder.a = details;
        // The offer token comes from details.a().b. If a() is null, the builder's b stays null and
        // the check below throws NullPointerException.
        if (details.a() != null) {
            productParamsBuilder.b = details.a().b;
        }
        if (productParamsBuilder.a == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (productParamsBuilder.b == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }
        a2.f_2.a_2 productParams = new a2.f_2.a_2(productParamsBuilder);
        // The single params entry is copied into paramsList. With one entry, the type loop and the
        // package loop only compare that entry with itself.
        ArrayList list = new ArrayList<>();
        list.add(productParams);
        ArrayList paramsList = new ArrayList<>(list);
        boolean hasProducts = !paramsList.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        a2.f_2.a_2 firstParams = (a2.f_2.a_2) paramsList.get(0);
        // Index 0 is skipped in the type comparison. Entries whose type is play_pass_subs are
        // exempt from the same-type rule, as they are from the package rule below.
        for (int i = 0; i < paramsList.size(); i++) {
            a2.f_2.a_2 currentParams = (a2.f_2.a_2) paramsList.get(i);
            if (currentParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0 && !currentParams.a.d.equals(firstParams.a.d) && !currentParams.a.d.equals("play_pass_subs")) {
                throw new IllegalArgumentException("All products should have same ProductType.");
            }
        }
        String packageName = firstParams.a.b.optString("packageName");
        for (a2.f_2.a_2 currentParams : (ArrayList<a2.f_2.a_2>) paramsList) {
            if (!firstParams.a.d.equals("play_pass_subs") && !currentParams.a.d.equals("play_pass_subs")
                    && !packageName.equals(currentParams.a.b.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        a2.f_2 flowParams = new a2.f_2();
        // Flag a is true only when the first product's JSON has a non-empty packageName. It later
        // decides whether the extra-params support check applies.
        flowParams.a = hasProducts && !((a2.f_2.a_2) paramsList.get(0)).a.b.optString("packageName").isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldSku != 0 && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // The update params carry no old token and mode 0, so neither prorationMode nor
        // oldSkuPurchaseToken is added to the extras later.
        a2.f_2.b_2 updateParams = new a2.f_2.b_2();
        updateParams.a = null;
        updateParams.b = 0;
        flowParams.d = updateParams;
        // f is an empty SKU list and e holds the product params. As a result, skuDetails below is
        // null and the product-list branch builds the extras.
        flowParams.f = new ArrayList<>();
        flowParams.g = false;
        flowParams.e = z2.n.n(paramsList);
        a2.d_2 client = billingClient;
        Activity launchActivity = this.activity;
        a2.g_2 failure;
        // Labeled blocks route the errors. break failed posts the chosen failure, while break
        // disconnected and t() false both fall through to s_2.i. A launched flow, or a response
        // error that was already posted, returns early.
        failed: {
            disconnected: {
                if (client.t()) {
                    ArrayList skuList = new ArrayList<>();
                    skuList.addAll(flowParams.f);
                    z2.n productList = flowParams.e;
                    Iterator skuIterator = skuList.iterator();
                    SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator productIterator = productList.iterator();
                    // Only the first product supplies productId and productType for the request.
                    a2.f_2.a_2 firstProduct = (a2.f_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
                    // SkuDetails-based purchases always fail here
                    if (skuDetails != null) {
                        throw null;
                    }
                    a2.h_2 firstDetails = firstProduct.a;
                    String productId = firstDetails.c_3;
                    String productType = firstDetails.d;
                    unsupported: {
                        // The checks run in order and stop at the first unsupported feature:
                        // subscriptions need client.i, extra parameters need client.k and more
                        // than one SKU needs client.o.
                        if (productType.equals("subs") && !client.i) {
                            z2.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                            failure = s_2.k;
                        } else if ((flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g ? 0 : 1) != 0 && !client.k) {
                            z2.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                            failure = s_2.e;
                        } else if (skuList.size() > 1 && !client.o) {
                            z2.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                            failure = s_2.l;
                        } else {
                            // A non-empty product list needs client.p. Without it the code logs
                            // the unsupported message and posts s_2.n.
                            if (productList.isEmpty() || client.p) {
                                Callable callable;
                                // With client.k the request is a k_2 carrying the extras Bundle
                                // built below. Without it, an l_2 holding only the id and the type
                                // is used.
                                if (client.k) {
                                    boolean pendingPurchasesSupported = client.l;
                                    boolean prorationSupported = client.q;
                                    boolean alternativeBillingEnabled = client.r;
                                    String playBillingLibraryVersion = client.c;
                                    Bundle extraParams = new Bundle();
                                    extraParams.putString("playBillingLibraryVersion", playBillingLibraryVersion);
                                    int prorationMode = flowParams.d.b;
                                    if (prorationMode != 0) {
                                        extraParams.putInt("prorationMode", prorationMode);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        extraParams.putString("accountId", flowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c)) {
                                        extraParams.putString("obfuscatedProfileId", flowParams.c);
                                    }
                                    if (flowParams.g) {
                                        extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.d.a)) {
                                        extraParams.putString("oldSkuPurchaseToken", flowParams.d.a);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("originalExternalTransactionId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("paymentsPurchaseParams", null);
                                    }
                                    // enablePendingPurchases is added only when both the l flag
                                    // and the q flag are set.
                                    if (pendingPurchasesSupported && prorationSupported) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBillingEnabled) {
                                        extraParams.putBoolean("enableAlternativeBilling", true);
                                    }
                                    if (!skuList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator tokenIterator = skuList.iterator();
                                        if (tokenIterator.hasNext()) {
                                            tokenIterator.next();
                                            throw null;
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                            if (1 < skuList.size()) {
                                                skuList.get(1);
                                                throw null;
                                            }
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // For each product, a non-empty f token goes to
                                        // skuDetailsTokens and every offer token goes to
                                        // SKU_OFFER_ID_TOKEN_LIST. Entries after the first also
                                        // add their id and type to the additional lists. With one
                                        // product, both additional lists stay empty and are left
                                        // out of the Bundle.
                                        ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        for (int index = 0; index < productList.size(); index++) {
                                            a2.f_2.a_2 currentParams = (a2.f_2.a_2) productList.get(index);
                                            a2.h_2 currentDetails = currentParams.a;
                                            if (!currentDetails.f.isEmpty()) {
                                                skuDetailsTokens.add(currentDetails.f);
                                            }
                                            offerTokens.add(currentParams.b);
                                            if (index > 0) {
                                                additionalSkus.add(((a2.f_2.a_2) productList.get(index)).a.c_3);
                                                additionalSkuTypes.add(((a2.f_2.a_2) productList.get(index)).a.d);
                                            }
                                        }
                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }
                                    // An offer-token list needs client.m. Without it, s_2.m is
                                    // posted by way of break unsupported and then break failed.
                                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                                        failure = s_2.m;
                                        break unsupported;
                                    }
                                    if (skuDetails != null) {
                                        throw null;
                                    }
                                    boolean hasSkuPackageName;
                                    // The skuPackageName extra is added when the first product has
                                    // a packageName. hasSkuPackageName records this and can later
                                    // select API level 15.
                                    if (!TextUtils.isEmpty(firstProduct.a.b.optString("packageName"))) {
                                        extraParams.putString("skuPackageName", firstProduct.a.b.optString("packageName"));
                                        hasSkuPackageName = true;
                                    } else {
                                        hasSkuPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }
                                    // A PROXY_PACKAGE extra on the activity's intent is forwarded
                                    // together with that package's installed versionName. If the
                                    // package manager cannot find the package, "package not found"
                                    // is sent instead.
                                    Intent proxyPackageIntent = launchActivity.getIntent();
                                    if (proxyPackageIntent == null) {
                                        z2.i_2.f("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(proxyPackageIntent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = proxyPackageIntent.getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            extraParams.putString("proxyPackageVersion",
                                                    client.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // The API level is picked in priority order: 17 when p is set
                                    // and products exist, 15 when n is set and a package name was
                                    // added, 9 when l is set, and 6 otherwise. For example, p true
                                    // with one product gives 17.
                                    int apiVersion = client.p && !productList.isEmpty() ? 17 : client.n && hasSkuPackageName ? 15 : client.l ? 9 : 6;
                                    callable = new a2.k_2(client, apiVersion, productId, productType, flowParams, extraParams);
                                } else {
                                    callable = new a2.l_2(client, productId, productType, 0);
                                }
                                // future.get waits at most 5000 ms. A timeout or cancellation
                                // posts s_2.j, and any other exception falls through to s_2.i.
                                Future future = client.v(callable, 5000L, null, client.d);
                                try {
                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    // A nonzero code is logged and posted as a new result holding
                                    // the code and the debug message. If the thread was
                                    // interrupted, the flag is cleared and nothing is posted.
                                    int responseCode = z2.i_2.a("BillingClient", response);
                                    String debugMessage = z2.i_2.d("BillingClient", response);
                                    if (responseCode != 0) {
                                        z2.i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        a2.g_2 result = new a2.g_2();
                                        result.a = responseCode;
                                        result.b = debugMessage;
                                        if (Thread.interrupted()) {
                                            return;
                                        }
                                        client.d.post(new a2.n(0, client, result));
                                        return;
                                    }
                                    // On code 0, the BUY_INTENT PendingIntent from the response is
                                    // handed to ProxyBillingActivity, which is started from the
                                    // stored activity.
                                    Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                    launchActivity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    z2.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect",
                                            e);
                                    failure = s_2.j;
                                    break failed;
                                } catch (Exception e) {
                                    z2.i_2.g("BillingClient",
                                            "Exception while launching billing flow. Try to reconnect", e);
                                    break disconnected;
                                }
                                return;
                            }
                            z2.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            failure = s_2.n;
                        }
                    }
                    break failed;
                }
            }
            failure = s_2.i;
        }
        // Thread.interrupted() also clears the interrupt flag. When the flag was set, the failure
        // is dropped instead of posted.
        if (!Thread.interrupted()) {
            client.d.post(new a2.n(0, client, failure));
        }
    }

    /**
     * Code 0 with a non-null list handles each purchase and then toasts the PRO message. Code 7
     * grants the pro pref, code 1 reports a cancel, code 8 logs an event without a toast, and any
     * other code, or 0 with a null list, shows the generic error.
     */
    public final void b(a2.g_2 billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.a;
        String message;
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only purchases in the purchased state (not pending) are handled
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    // A one-key JSON object mapping the device language to the active app id. For
                    // example, with language en it has the form {"en":"<app id>"}.
                    String eventValue = "{\"" + Locale.getDefault().getLanguage() + "\":\""
                            + AppUtils.getActiveAppId() + "\"}";
                    if (Prefs.getBoolPref("is_ad_tracking_enabled", true) && Prefs.getBoolPref("send_analytics", true)) {
                    }
                    Analytics.logEvent("Purchased", eventValue);
                    ArrayList<String> productIds = new ArrayList<>();
                    // A productIds array takes precedence over a single productId. If neither key
                    // is present, the list stays empty and no pref is set.
                    if (purchase.c.has("productIds")) {
                        JSONArray array = purchase.c.optJSONArray("productIds");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                productIds.add(array.optString(i));
                            }
                        }
                    } else if (purchase.c.has("productId")) {
                        productIds.add(purchase.c.optString("productId"));
                    }
                    for (String productId : productIds) {
                        Prefs.putBoolPref(productId, true);
                    }
                    // acknowledged defaults to true, so a purchase without that key is not
                    // acknowledged.
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        JSONObject purchaseJson = purchase.c;
                        // The token key is tried first and purchaseToken second. If both are
                        // missing, the token is an empty string, which the isEmpty check below
                        // turns into s_2.f.
                        String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        a2.a_2 acknowledgeParams = new a2.a_2();
                        acknowledgeParams.a = purchaseToken;
                        a2.d_2 client = billingClient;
                        PurchaseListener listener = purchaseListener;
                        a2.g_2 acknowledgeResult;
                        if (!client.t()) {
                            acknowledgeResult = s_2.i;
                        } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                            z2.i_2.f("BillingClient", "Please provide a valid purchase token.");
                            acknowledgeResult = s_2.f;
                        } else if (!client.l) {
                            acknowledgeResult = s_2.b;
                        } else {
                            // The same listener goes to both w and x_2. A non-null return from v
                            // moves on to the next purchase.
                            if (client.v(new w(client, acknowledgeParams, listener), 30000L, new x_2(0, listener), client.u()) != null) {
                                continue;
                            }
                            acknowledgeResult = client.b != 0 && client.b != 3 ? s_2.g : s_2.i;
                        }
                    }
                }
            }
            // The same message is shown even when the list held no purchase that passed the state
            // check.
            message = "You are PRO now";
        } else if (responseCode == 7) {
            // Sets the pro pref directly without reading the purchase list.
            Prefs.putBoolPref("com.soltato.pro", true);
            message = "Purchase restored";
        } else if (responseCode == 1) {
            message = "Billing error. Canceled";
        } else {
            // Logs an ItemNotOwned event with the same language and app-id JSON, then returns
            // without a toast.
            if (responseCode == 8) {
                Analytics.logEvent("ItemNotOwned",
                        "{\"" + Locale.getDefault().getLanguage() + "\":\"" + AppUtils.getActiveAppId() + "\"}");
                return;
            }
            message = "Billing error";
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }
}
