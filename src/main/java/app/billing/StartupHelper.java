package app.billing;

import com.soltato.all.MainActivity;

import helpers.AlarmScheduler;

/**
 * Start-up work of the map screen: arms the alarm of the weekly map update check unless it is armed.
 */
public final class StartupHelper {

    public final MainActivity activity;

    public StartupHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void start() {
        new AlarmScheduler(activity).scheduleIfNone();
    }
}
