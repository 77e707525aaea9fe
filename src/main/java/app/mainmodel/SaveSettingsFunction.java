package app.mainmodel;

import app.billing.SettingsFile;

import io.reactivex.functions.Function;

/**
 * Saves the settings body it is given through the SettingsFile's saveSettings().
 */
public final class SaveSettingsFunction implements Function {
    public final SettingsFile settingsFile;

    public SaveSettingsFunction(SettingsFile settingsFile) {
        this.settingsFile = settingsFile;
    }

    @Override
    public final Object apply(Object obj) {
        return this.settingsFile.saveSettings((String) obj);
    }
}
