/*
 * Dialog click listener bound to one region id: on click, it asks the menu fragment's host to
 * remove that region and then dismisses the menu, so the fragment's listener must already be set.
 */
package app.nav;

import android.content.DialogInterface;

public final class RegionClickListener implements DialogInterface.OnClickListener {
    public final MenuFragment fragment;
    public final String id;

    public RegionClickListener(MenuFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.listener.removeRegion(id);
        fragment.listener.dismiss();
    }
}
