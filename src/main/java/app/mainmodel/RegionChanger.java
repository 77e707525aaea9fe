/*
 * Holds a context, a region-change listener and a CompositeDisposable; RegionChangeConsumer reads
 * the listener as a ChangeRegionActivity.
 */
package app.mainmodel;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

public final class RegionChanger {
    public CompositeDisposable disposables = new CompositeDisposable();
    public Context context;
    public RegionChangeListener listener;

    public interface RegionChangeListener {
    }

    public RegionChanger(Context context, RegionChangeListener regionChangeListener) {
        this.context = context;
        this.listener = regionChangeListener;
    }
}
