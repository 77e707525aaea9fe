package listeners;

import android.content.DialogInterface;

import com.soltato.all.MainActivity;

/**
 * "Buy" of the pro dialog: starts the purchase through the activity's BillingManager.
 */
public final class BuyClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public BuyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.buyHelper.launchBillingFlow();
    }
}
