package ui;

import android.content.DialogInterface;

/**
 * "No" of the rate prompt: only closes it; the prompt comes back on a later launch.
 */
public final class RateNoListener implements DialogInterface.OnClickListener {
    public final MainView view;

    public RateNoListener(MainView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
