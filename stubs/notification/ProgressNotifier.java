/*
 * Posts or replaces one low-importance progress notification per id, registering its channel on
 * every call.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the video compressor plug-in's progress notification: one notification per
 * compression id, showing its percent.
 */
public final class ProgressNotifier {
    private static final String CHANNEL = "video_compress_progress";

    public static void update(int percent, Context context, String id) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL, "Video compression", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("Compressing video")
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .build();
        manager.notify(id, 0, notification);
    }
}
