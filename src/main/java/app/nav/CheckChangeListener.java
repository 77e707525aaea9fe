/*
 * Checked-change listener that keeps a SettingsFragment reference but has an empty
 * onCheckedChanged, so every toggle it receives has no effect.
 */
package app.nav;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public CheckChangeListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean b) {
    }
}
