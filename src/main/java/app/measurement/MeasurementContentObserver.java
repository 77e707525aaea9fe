/*
 * On any content change, drops the owner's cached config, bumps the shared ConfigState version and
 * then notifies each registered listener.
 */
package app.measurement;

import android.database.ContentObserver;

import java.util.ArrayList;

public final class MeasurementContentObserver extends ContentObserver {
    public final ConfigStore owner;

    public MeasurementContentObserver(ConfigStore owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ConfigStore owner = this.owner;
        // The cache is cleared and the version bumped under owner.lock before the listeners run,
        // so a listener sees the cleared cache.
        synchronized (owner.lock) {
            owner.cache = null;
            ConfigState.version.incrementAndGet();
        }
        // Listeners run while the owner's own monitor is held, which is a different lock from
        // owner.lock.
        synchronized (owner) {
            for (Listener listener : (ArrayList<Listener>) owner.listeners) {
                listener.onEvent();
            }
        }
    }
}
