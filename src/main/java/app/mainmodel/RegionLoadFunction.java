package app.mainmodel;

import app.billing.SettingsFile;
import app.util.AppUtils;
import files.FileNames;

import io.reactivex.functions.Function;

/**
 * Background step of the region picker; 'kind' selects the branch. Kind 1 reloads the active
 * region's settings JSON from the server into the settings file and returns whether it was
 * saved (false with no active region). Any other kind passes its input through.
 */
public final class RegionLoadFunction implements Function {
    public final int kind;
    public final RegionChanger changer;

    public RegionLoadFunction(int kind, RegionChanger changer) {
        this.kind = kind;
        this.changer = changer;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                if (AppUtils.getActiveAppId().isEmpty()) {
                    return Boolean.FALSE;
                }
                SettingsFile settingsFile = new SettingsFile(this.changer.context);
                return settingsFile.saveSettings(SettingsFile.sendRequest(FileNames.getRegionFileName()));
            default:
                return obj;
        }
    }
}
