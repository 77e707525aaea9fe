/*
 * Robolectric tests of the weekly offline-map update. CheckUpdateService compares the stored
 * download date of the demo map with the server's build date and posts notification 0 only when
 * the server map is newer. Launching MainActivity from that notification asks the user; Yes
 * downloads the map through DownloadManager and replaces the offline region. MainActivity's start
 * arms a daily alarm, and when it goes off AlarmReceiver re-arms it and starts the check on a
 * weekday that depends on the language.
 */
package com.soltato.all.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.soltato.all.MainActivity;
import com.soltato.all.receivers.AlarmReceiver;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.runner.Host;

/** The weekly check for a newer offline map, its notification, the update, and the alarm behind it. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateServiceTest {

    /**
     * Key in the default SharedPreferences that holds when the demo map was copied or downloaded.
     */
    private static final String DATE_KEY = "mapbox_copied_or_downloaded_date_demo";
    /** Before the demo region's build date (2024-05-01) that getdatesbuild answers. */
    private static final long OLDER = 1704067200000L;

    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
        Host.useUpDownloadIdZero(app);
        Host.installRegion(app, "demo");
    }

    /**
     * Stores the date and cancels all notifications first, so one test can call this several times
     * without reading an earlier notification. It then runs the service and returns notification
     * 0, or null if none was posted.
     */
    private Notification checkForUpdate(long storedDate) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(DATE_KEY, storedDate).apply();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        app.startService(new Intent(app, CheckUpdateService.class));
        Host.runStartedServices(app);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void notifiesOnlyWhenTheServerMapIsNewer() {
        Notification notification = checkForUpdate(OLDER);
        assertNotNull("no notification for a newer map", notification);
        assertEquals("New offline map available", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Click to update", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("is_from_notification", false));

        // The current time is later than the server's build date, so nothing is newer.
        assertNull("the stored map is newer", checkForUpdate(System.currentTimeMillis()));
        // A stored 0 means no download date was recorded, and no notification follows.
        assertNull("no stored date: the map never came from a download", checkForUpdate(0L));
    }

    @Test
    public void notificationLaunchAsksAndYesDownloadsTheNewMap() {
        // An older stored date makes the map outdated when MainActivity opens from the
        // notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(DATE_KEY, OLDER).apply();
        Intent intent = new Intent(app, MainActivity.class).putExtra("is_from_notification", true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new map is available. Update now?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("map_downloaded never came", Host.downloadAll(app, false));
        ShadowDownloadManager downloads = Shadow.extract(app.getSystemService(DownloadManager.class));
        // Two requests are expected; the second, at index 1, must be the GetMapbox map fetch.
        assertEquals("the new map was not fetched", 2, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(1);
        assertTrue(((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString().contains("/calls/GetMapbox?"));
        // A successful update stores a newer download date.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong(DATE_KEY, 0L) > OLDER);
        // A one-element array lets the anonymous callback hand out its count. -1 stays if onList
        // never runs or onError is called, and the assertion then fails.
        final int[] regions = {-1};
        OfflineManager.getInstance(app).listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                regions[0] = offlineRegions.length;
            }

            @Override
            public void onError(String error) {
            }
        });
        Host.settle(100);
        assertEquals("the old map was not replaced by the new one", 1, regions[0]);
    }

    @Test
    public void alarmIsArmedAtStartAndRunsTheCheckOnItsWeekday() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("StartupHelper armed no alarm", alarm);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("com.soltato.my_alarm_action", fired.getAction());
        // A second start, seconds later, leaves the time the alarm goes off as it was.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(alarm.getTriggerAtMs(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // getNextStartedService removes each entry it returns, so this drains the queue. The check
        // below then sees only what the receiver starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the start itself asked for are not part of this case
        }

        // The check runs on Tuesday for English, Wednesday for Russian, Thursday for other languages.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Locale before = Locale.getDefault();
        // The language is chosen so that today is its check day when possible: Wednesday uses ru,
        // Thursday de, and any other day en. For example, a Monday run uses en, whose day is
        // Tuesday, so no check is expected.
        Locale.setDefault(new Locale(day == Calendar.WEDNESDAY ? "ru" : day == Calendar.THURSDAY ? "de" : "en"));
        try {
            new AlarmReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        } finally {
            // The default locale is restored even if onReceive throws, so later tests are not
            // affected.
            Locale.setDefault(before);
        }
        // Going off re-arms the alarm a day ahead.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // After going off, the single alarm's next trigger is later than the first one.
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > alarm.getTriggerAtMs());
        Intent started = shadowOf(app).getNextStartedService();
        // True only from Tuesday to Thursday, the days on which the chosen language's check day
        // matches today.
        boolean checkDay = day == Calendar.TUESDAY || day == Calendar.WEDNESDAY || day == Calendar.THURSDAY;
        assertEquals(checkDay, started != null && CheckUpdateService.class.getName().equals(started.getComponent().getClassName()));
    }
}
