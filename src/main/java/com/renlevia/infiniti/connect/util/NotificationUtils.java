/*
 * Builds and posts one notification for a pushed message, and offers static helpers to test
 * whether the app's package is in the foreground, cancel the app's notifications and turn a
 * timestamp string into epoch milliseconds. showNotificationMessage drops empty messages and wraps
 * the caller's Intent in a PendingIntent. On Android 8 and later it also makes sure the
 * notification channel exists. It then hands a builder tied to that channel to
 * showSmallNotification, which adds big-text style, icons, vibration, a dark Wear background from
 * createWearableSpecificNotificationComponents and the time from getTimeMilliSec before posting.
 * The only instance state is the Context given to the constructor.
 */
package com.renlevia.infiniti.connect.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationUtils {
    private static String TAG = NotificationUtils.class.getSimpleName();

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // Check for empty push message
        if (TextUtils.isEmpty(message))
            return;

        // notification icon
        final int icon = R.drawable.ic_notification;
        // With CLEAR_TOP and SINGLE_TOP, if the target activity is already in the task, the
        // activities above it are closed and the existing instance gets the intent through
        // onNewIntent instead of a new instance being created. The caller's Intent object is
        // changed in place.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent made by the previous
        // call, so only the newest notification's tap carries a live intent. Android 12+ needs FLAG_IMMUTABLE.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder mBuilder;

        // Channels exist only from API 26. This block runs on every call, and creating a channel
        // whose id is already registered does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = Utils.getString(R.string.channel_name);
            String channelDescription = Utils.getString(R.string.channel_description);
            String channelId = Utils.getString(R.string.channel_id);
            int important = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, important);
            notificationChannel.setDescription(channelDescription);
            // Pattern values are milliseconds: wait 0, vibrate 250, pause 250, vibrate 250.
            notificationChannel.setVibrationPattern(new long[]{0, 250, 250, 250});
            NotificationManager mNotificationManager;
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id is passed on every API level, and NotificationCompat ignores it below API
        // 26.
        mBuilder = new NotificationCompat.Builder(mContext, Utils.getString(R.string.channel_id));
        showSmallNotification(mBuilder, icon, title, message, timeStamp, resultPendingIntent);

    }

    /**
     * Showing small notification with expanded mode
     */
    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message,
                                       String timeStamp, PendingIntent resultPendingIntent) {

        // BigTextStyle lets the whole message show when the notification is expanded, while the
        // collapsed view shows the content text.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(message);

        NotificationCompat.WearableExtender wearableExtender = createWearableSpecificNotificationComponents();

        // The later setWhen and setSmallIcon calls replace the earlier ones, so the shown time
        // comes from timeStamp, or from the current time when it does not parse. The title is used
        // only as ticker text, since no content title is set. Auto-cancel removes the notification
        // when it is tapped.
        mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setStyle(bigText)
                .setWhen(getTimeMilliSec(timeStamp))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setContentText(message)
                .setVibrate(new long[]{0, 250, 250, 250})
                .extend(wearableExtender)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        // the current time is used as the notification id
        notificationManager.notify((int) new Date().getTime(), mBuilder.build());
    }

    /**
     * Gives Wear devices a plain 400 by 400 ARGB bitmap filled with dark gray as the notification
     * background. A new bitmap is allocated on each call.
     */
    private NotificationCompat.WearableExtender createWearableSpecificNotificationComponents() {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

        int notificationActionHeight = 400;
        int notificationActionWidth = 400;
        Bitmap backgroundBitmap = Bitmap.createBitmap(notificationActionWidth, notificationActionHeight, Bitmap.Config.ARGB_8888);
        int backgroundColor = Color.DKGRAY;
        backgroundBitmap.eraseColor(backgroundColor);

        wearableExtender.setBackground(backgroundBitmap);

        return wearableExtender;
    }

    // Method checks if the app is in background or not
    public static boolean isAppIsInBackground(Context context) {
        // Starts as true and is cleared only when this package is found in the foreground, so a
        // missing ActivityManager or a null process list reports background.
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 21 and later, any running process at IMPORTANCE_FOREGROUND whose package list
        // contains this package name marks the app as foreground. Older versions check the top
        // activity of the most recent task instead.
        if (android.os.Build.VERSION.SDK_INT > 20) {

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
            if (activityManager != null) {
                runningAppProcesses = activityManager.getRunningAppProcesses();
            }

            if (runningAppProcesses != null)
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = null;
            if (activityManager != null) {
                taskInfo = activityManager.getRunningTasks(1);
            }

            ComponentName componentInfo = null;
            if (taskInfo != null) {
                componentInfo = taskInfo.get(0).topActivity;
            }
            if (componentInfo != null && componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * cancelAll removes every notification this app has posted, including ones not created through
     * this class.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

    }

    /**
     * Parses text in the pattern year-month-day hour:minute:second on a 24-hour clock, in the
     * device's default time zone. When parsing fails, the error is logged and the current time is
     * returned, so the notification is stamped with the moment it is shown.
     */
    public static long getTimeMilliSec(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeString);
            return date.getTime();
        } catch (ParseException e) {
            Print.printStackTrace(e);
        }
        return System.currentTimeMillis();
    }

}
