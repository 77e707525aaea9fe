/*
 * Dialog click listener with an empty body, for buttons that need no action.
 */
package app.nav;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface d, int w) {

    }
}
