package app.mainmodel;

import app.billing.SettingsFile;

import io.reactivex.functions.Function;

/**
 * target is the SettingsFile whose saveSettings() apply() calls with the settings body.
 */
public final class SheetDragPredicate implements Function {
    public final Object target;

    public SheetDragPredicate(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        return ((SettingsFile) this.target).saveSettings((String) obj);
    }
}
