/*
 * WorkManager job that shows one notification with the text passed as "message" input data;
 * tapping it opens InitActivity in a fresh task. Missing or empty text produces no notification,
 * but the job still succeeds.
 */
package com.garbevan.findwordsoup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PushWorker extends Worker {

    /**
     * Uses a fixed ID, so each new notification replaces the one already shown.
     */
    private static final int myNotificationId = 1;
    String message;

    public PushWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Data inputData = workerParams.getInputData();
        message =  inputData.getString("message");
    }

    @NonNull
    @Override
    public Result doWork() {
        if ( message != null && message.length()> 0){
            displayNotification(this.message);
        }
        // Reports success even when nothing was shown, so WorkManager does not retry.
        return Result.success();
    }

    private Notification createBasicNotification(String message) {
        Context context = this.getApplicationContext();
        Intent notificationIntent = new Intent(this.getApplicationContext(), InitActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task, so a tap restarts the app
        // from the splash screen.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String channelId = context.getString(R.string.default_notification_channel_id);

        // Request code 0 with FLAG_UPDATE_CURRENT means the same PendingIntent is reused and
        // refreshed for each notification. FLAG_IMMUTABLE stops receivers from changing the
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setContentTitle("Словесное рагу")
                        .setContentText(message)
                        .setSound(soundUri)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);
        // The small icon is required; NotificationCompat builds fail without one.
        mBuilder.setSmallIcon(R.drawable.push_icon);
        // Color the icon.
        mBuilder.setColor(context.getResources().getColor(R.color.white));
        return mBuilder.build();
    }








    //region Show Notification
    private void displayNotification(String message){
        Notification notification = createBasicNotification(message);

        NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the notification under the fixed ID, replacing any earlier one.
        mNotifyMgr.notify(myNotificationId, notification);
    }
    //endregion


}
