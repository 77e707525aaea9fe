/*
 * Reacts to a custom alarm action, a boot, a reboot or an app update by rescheduling through
 * AlarmScheduler. On one weekday it also starts CheckUpdateService, in the foreground from Android
 * 8.0 on. Any other action, or a null one, does nothing.
 */
package com.soltato.all.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltato.all.services.CheckUpdateService;
import com.facebook.stetho.common.LogUtil;

import helpers.AlarmScheduler;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;


public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d("AlarmReceiver", "action: " + action);
        if (action != null) {
            if ("com.soltato.my_alarm_action".equals(action) ||
                    action.equals("android.intent.action.BOOT_COMPLETED") ||
                    action.equals("android.intent.action.QUICKBOOT_POWERON") ||
                    action.equals("android.intent.action.REBOOT") ||
                    action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                AlarmScheduler alarmScheduler = new AlarmScheduler(context);
                alarmScheduler.schedule();

                // The update check only runs on a weekday that depends on the device language
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                String language = Locale.getDefault().getLanguage();
                // Calendar counts Sunday as 1, so English runs on Tuesday (3), Russian on
                // Wednesday (4) and every other language on Thursday (5).
                int checkDay = language.equals("en") ? 3 :
                        language.equals("ru") ? 4 : 5;
                if (checkDay == day) {
                    // From API 26 a background start must use startForegroundService;
                    // CheckUpdateService then calls startForeground in its onCreate, as that
                    // requires.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(context,
                                new Intent(context, CheckUpdateService.class));
                    } else {
                        context.startService(new Intent(context, CheckUpdateService.class));
                    }
                }
            }
        }
    }
}
