package app.billing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltato.all.R;

/**
 * Builds notifications that open the given intent when tapped and dismiss themselves on tap.
 */
public final class NotificationHelper {

    public Context context;
    public NotificationManager notificationManager;
    public z.m_2 builder;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification(String title, String text, Intent intent, String channel_id,
                                          String channel_name, int importance) {
        // Every notification shares request code 654654, and FLAG_CANCEL_CURRENT replaces the
        // earlier PendingIntent, so only the latest intent stays valid. Android 12 and later
        // require a mutability flag, hence FLAG_IMMUTABLE.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 654654, intent, flags);

        builder = new z.m_2(context);
        builder.g = pendingIntent;
        builder.o.icon = R.mipmap.ic_launcher;
        builder.o.when = System.currentTimeMillis();
        builder.o.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.o.tickerText = z.m_2.b(title);

        if (title != null) builder.e = z.m_2.b(title);
        if (text != null) builder.f = z.m_2.b(text);

        // Android Oreo
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not change its importance, so a new
            // importance value has no effect on an existing channel.
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, importance);
            builder.m = channel_id;
            notificationManager.createNotificationChannel(channel);
        }

        return builder.a();
    }
}
