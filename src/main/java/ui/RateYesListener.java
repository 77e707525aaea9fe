package ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.billing.Prefs;

/**
 * "Yes" of the rate prompt: the prompt is not shown again and the app's store page opens.
 */
public final class RateYesListener implements DialogInterface.OnClickListener {
    public final MainView view;

    public RateYesListener(MainView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.putBoolPref("rated_clicked", true);
        Uri uri = Uri.parse("market://details?id=" + view.activity.getPackageName());
        view.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
