package app.nav;

import android.content.DialogInterface;

/**
 * Removes region id through the fragment's listener, then dismisses the menu.
 */
public final class RegionClickListener implements DialogInterface.OnClickListener {
    public final MenuFragment f;
    public final String id;

    public RegionClickListener(MenuFragment f, String id) {
        this.f = f;
        this.id = id;
    }
    @Override
    public final void onClick(DialogInterface d, int w) {
        f.listener.removeRegion(id);
        f.listener.dismiss();
    }
}
