/*
 * Builds notifications that open a given Intent when tapped and dismiss themselves. On API 26 and
 * above it also creates the named channel and attaches the notification to it. Each call creates a
 * new builder, which replaces the one kept in the field.
 */
package app.billing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.soltato.all.R;

public final class NotificationHelper {

    public Context context;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification(String title, String text, Intent intent, String channel_id,
                                          String channel_name, int importance) {
        // From Android 12 (API S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        // The fixed request code plus FLAG_CANCEL_CURRENT cancels any earlier PendingIntent built
        // for an equal intent, so only the newest one stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 654654, intent, flags);

        builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setTicker(title);

        if (title != null) builder.setContentTitle(title);
        if (text != null) builder.setContentText(text);

        // Android Oreo
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not add a duplicate, so it is safe
            // to do this on every call.
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, importance);
            builder.setChannelId(channel_id);
            notificationManager.createNotificationChannel(channel);
        }

        return builder.build();
    }
}
