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
        this.context = context;
    }

    /**
     * Replaces any alarm armed before; the first one goes off a day from now.
     */
    public void schedule() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 7788, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
