/*
 * Robolectric tests of buying the pro version through MainActivity and BillingManager. Before each
 * test a stub server runs, the "demo" region is installed, and then the activity is built.
 * Purchase results arrive through deliverPurchasesForTest and product details through
 * ResultListener. The tests check the com.soltato.pro preference, the latest toast and the
 * dialogs.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.soltato.all.MainActivity;
import com.soltato.all.R;

import java.util.Collections;

import listeners.ResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.runner.Host;

/** The buy dialog, the purchase flow without a store, and the purchase results BillingManager handles. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String PRO = "com.soltato.pro";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.installRegion(RuntimeEnvironment.getApplication(), "demo");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Purchase purchase(int state) throws Exception {
        // Purchase JSON for the PRO product with an empty signature; state 0 is the one that makes
        // PRO below, and state 4 is the pending one.
        return new Purchase("{\"productId\":\"" + PRO + "\",\"purchaseState\":" + state + ",\"acknowledged\":true}", "");
    }

    @Test
    public void routesOfferBuyingAndOnlyAPurchaseMakesPro() throws Exception {
        Host.tap(activity.findViewById(R.id.main_routes));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without pro, the routes button asks the user to buy instead of building a route.
        assertEquals("You need the pro version to build routes",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Host.settle(200);
        // No store answers: no product details, so the flow stops with a message.
        assertEquals("Billing error. Do you have internet connection?", ShadowToast.getTextOfLatestToast());
        // A failed flow leaves the flag unset; only a delivered purchase sets it.
        assertFalse(Prefs.getBoolPref(PRO, false));

        // Response code 0 with a state 0 purchase switches PRO on and tells the user.
        a2.d_2.deliverPurchasesForTest(0, Collections.singletonList(purchase(0)));
        assertTrue(Prefs.getBoolPref(PRO, false));
        assertEquals("You are PRO now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingOrCancelledPurchasesGiveNothingOwnedRestores() throws Exception {
        a2.d_2.deliverPurchasesForTest(0, Collections.singletonList(purchase(4)));
        assertFalse("a pending purchase made PRO", Prefs.getBoolPref(PRO, false));
        // Code 1 with no list only shows the cancel message; code 7 restores PRO without any
        // purchase in the call.
        a2.d_2.deliverPurchasesForTest(1, null);
        assertEquals("Billing error. Canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.getBoolPref(PRO, false));
        a2.d_2.deliverPurchasesForTest(7, null);
        assertEquals("Purchase restored", ShadowToast.getTextOfLatestToast());
        assertTrue(Prefs.getBoolPref(PRO, false));
    }

    @Test
    public void productDetailsSetThePriceOfTheBuyButton() throws Exception {
        BillingManager manager = activity.buyHelper;
        // An empty details list stops ResultListener before anything is stored.
        new ResultListener(2, manager).a(new a2.g_2(0, ""), Collections.emptyList());
        assertNull(manager.productDetails);
        assertNull(Prefs.getStringPref("pro_price", null));

        // Minimal product details JSON whose formattedPrice is the text the buy button shows.
        a2.h_2 product = new a2.h_2("{\"productId\":\"" + PRO + "\",\"type\":\"inapp\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"1,99 €\",\"offerIdToken\":\"t\"}}");
        new ResultListener(2, manager).a(new a2.g_2(0, ""), Collections.singletonList(product));
        assertEquals(product, manager.productDetails);
        activity.showProDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The price from the delivered details ends up on the buy button label.
        assertEquals("Buy for 1,99 €", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
