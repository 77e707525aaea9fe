package helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltato.all.receivers.AlarmReceiver;

/**
 * Arms the repeating alarm for the map update check. The alarm goes off about once a day and
 * AlarmReceiver runs the check only on its weekday, so the check runs once a week.
 */
public final class AlarmScheduler {

    public static final String ACTION = "com.soltato.my_alarm_action";

    public final Context context;

    public AlarmScheduler(Context context) {
        // the alarm belongs to the app, not to the screen that arms it
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces any alarm armed before; the first one goes off a day from now.
     */
    public void schedule() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Arms the alarm only when none is armed, so that a start keeps the time it goes off.
     */
    public void scheduleIfNone() {
        if (pendingIntent(PendingIntent.FLAG_NO_CREATE) == null) {
            schedule();
        }
    }

    private PendingIntent pendingIntent(int flags) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 7788, intent, flags);
    }
}
