package app.mainmodel;

import app.billing.SettingsFile;

import io.reactivex.functions.Function;

/**
 * Steps on a region's settings JSON; 'kind' selects the branch. Kind 1 downloads the body from
 * the settings URL it receives; any other kind saves the body it receives and returns whether
 * it was written.
 */
public final class SettingsFileFunction implements Function {
    public final int kind;
    public final SettingsFile settingsFile;

    public SettingsFileFunction(SettingsFile settingsFile, int kind) {
        this.kind = kind;
        this.settingsFile = settingsFile;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                // "" when the request fails, which saveSettings then refuses to write.
                return SettingsFile.sendRequest((String) obj);
            default:
                return this.settingsFile.saveSettings((String) obj);
        }
    }
}
