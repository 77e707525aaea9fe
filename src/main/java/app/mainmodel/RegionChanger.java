package app.mainmodel;

import android.content.Context;

/**
 * RegionChangeConsumer casts this listener to ChangeRegionActivity, so only that activity may be
 * passed; the interface declares no methods.
 */
public final class RegionChanger {
    public s5.a_2 disposables = new s5.a_2(0);
    public Context context;
    public RegionChangeListener listener;

    public interface RegionChangeListener {
    }

    public RegionChanger(Context context, RegionChangeListener regionChangeListener) {
        this.context = context;
        this.listener = regionChangeListener;
    }
}
