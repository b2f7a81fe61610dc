/*
 * Handles push data messages. The payload can grant a coin gift, and when the app is not in the
 * foreground the message becomes a notification through PushWorker. Priority 2 messages are always
 * forwarded. Other messages are shown at most once per 24 hours, tracked by a stored last-push
 * time.
 */
package com.garbevan.findwordsoup;

import android.app.ActivityManager;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onNewToken(String token) {}

    /**
     * Enqueues an immediate one-time PushWorker job with the text under "message"; PushWorker
     * shows nothing for null or empty text.
     */
    private void SendWorkerNotification(String message){
        Data inputData = new Data.Builder()
                .putString("message", message)
                .build();
        WorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(PushWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(uploadWorkRequest);
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        // Both keys must be present and numeric; Integer.valueOf throws NumberFormatException on
        // null or non-numeric values.
        int pushPriority = Integer.valueOf(data.get("pushPriority"));
        int coinsCount = Integer.valueOf(data.get("coinsCount"));

        if (coinsCount > 0 ){
            Constant.SetGiftSize(getApplicationContext(), coinsCount);
        }

        boolean isOnForeground = isAppOnForeground(getApplicationContext());

        // The app shows no notification while it is in the foreground, although the gift above has
        // already been saved.
        if (isOnForeground) {
            return;
        }

        if (pushPriority == 2){
            SendWorkerNotification(remoteMessage.getData().get("pushInfo"));
            return;
        }

        long lastPushTime = Constant.GetPushTime(getApplicationContext());
        // The limit is 24*60*60*1000 = 86,400,000 ms, one day. A message 20 hours after the last
        // shown one is dropped; one after 25 hours is shown and resets the timestamp.
        if ((System.currentTimeMillis() - lastPushTime) > (24*60*60*1000) ){
            SendWorkerNotification(remoteMessage.getData().get("pushInfo"));
            Constant.SetPushTime(getApplicationContext(), System.currentTimeMillis());
        }

    }


    /**
     * Returns true only when a process named after the package has foreground importance. A null
     * process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
