/*
 * Dialog button listener with an empty onClick; the AlertDialog still dismisses itself after the
 * button is pressed.
 */
package com.soltato.all;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
