/*
 * Radio group listener that calls AppUtils.setMil with true only when the miles button is checked,
 * and false for any other id.
 */
package app.nav;

import android.widget.RadioGroup;

import com.soltato.all.R;

import app.util.AppUtils;

public final class UnitCheckListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(RadioGroup rg, int chId) {
        AppUtils.setMil( chId == R.id.preferences_radio_group_miles);
    }
}
