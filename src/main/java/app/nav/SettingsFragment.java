/*
 * Settings screen that binds a distance-unit radio group and a language spinner to stored
 * preferences and sends close and restart requests to a SettingsHost activity. The radio group
 * starts from the "is_mil" boolean, and UnitCheckListener writes changes back. The spinner shows
 * langs_array, while positions are matched against locales_array, so the two arrays are indexed in
 * parallel. Choosing a language saves it under "saved_lang" and asks the host to restart only when
 * it differs from the current one.
 */
package app.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.soltato.all.R;

import app.billing.Analytics;
import app.billing.Prefs;
import locale.LocaleUtils;
import logging.ErrorLogger;

public class SettingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public SettingsHost host;

    @Override
    public final void onAttach(final Context c) {
        super.onAttach(c);
        try {
            // If the Context does not implement SettingsHost, host stays null and the cast failure
            // is only logged and reported.
            this.host = (SettingsHost) c;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "SettingsFragment");
        }
    }

    @Override
    public final void onClick(final View v) {
        // Only the close icon reacts; other clicks reaching this listener do nothing.
        if(v.getId() == R.id.settings_close) {
            this.host.close();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preferences, container, false);

        Switch sendAnalytics = view.findViewById(R.id.preferences_send_analytics);
        sendAnalytics.setVisibility(View.GONE);

        RadioGroup rg = view.findViewById(R.id.preferences_radio_group);
        // With no stored value the kilometres button is preselected.
        rg.check(Prefs.getBoolPref("is_mil", false) ?
                R.id.preferences_radio_group_miles : R.id.preferences_radio_group_km);
        rg.setOnCheckedChangeListener(new UnitCheckListener());

        // Registering a listener makes the container clickable, and onClick ignores its id, so
        // taps on it are absorbed without action.
        view.findViewById(R.id.preferences_container).setOnClickListener(this);


        Spinner langSpinner = view.findViewById(R.id.preferences_spinner);
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(
                this.getContext(), R.array.langs_array, android.R.layout.simple_spinner_item
        );

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(arrayAdapter);


        final String lang = LocaleUtils.getLanguage();

        String[] locales = this.getContext().getResources().getStringArray(R.array.locales_array);
        // Position 0 is kept when the current language is not found in locales_array.
        int selectedIdx = 0;
        for(int i = 0; i < locales.length; i++) {
            if(lang.equals(locales[i])) {
                selectedIdx = i;
                break;
            }
        }
        langSpinner.setSelection(selectedIdx, false);
        langSpinner.setOnItemSelectedListener(this);

        ImageView closeSettings = view.findViewById(R.id.settings_close);
        closeSettings.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> p, View v, int idx, long id) {
        String[] localesArr = this.getContext().getResources().getStringArray(R.array.locales_array);
        // Comparing with the current language stops a re-selection of the active language, such as
        // the initial spinner position, from restarting the app.
        boolean changed = !localesArr[idx].equals(LocaleUtils.getLanguage());
        // The choice is saved even when it equals the current language.
        Prefs.putStringPref("saved_lang", localesArr[idx]);
        // A different language reaches the screens through LocaleHelper once the host restarts
        // the app.
        if (changed) {
            host.restartApp();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Implemented by the hosting activity and obtained from the Context in onAttach.
     */
    public interface SettingsHost {
        public void close();
        public void restartApp();
    }
}
