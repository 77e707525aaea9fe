/*
 * A ContentObserver whose onChange either raises a shared changed flag or bumps a shared change
 * counter, depending on which constructor built it.
 */
package app.measurement;

import android.database.ContentObserver;

public final class FlagObserver extends ContentObserver {
    // 0 marks a change as pending, any other value counts changes.
    public final int type;

    public FlagObserver() {
        // With a null handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.type = 1;
    }

    public FlagObserver(int i) {
        super(null);
        this.type = 0;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        switch (this.type) {
            case 0:
                ObserverState.changed.set(true);
                return;
            default:
                CounterState.changeCount.incrementAndGet();
                return;
        }
    }
}
