/*
 * Checks the two ways a notification is shown. PushWorker, run directly through WorkManager, must
 * post nothing without a message, and with one must post a notification on the app's channel that
 * opens InitActivity. MyFirebaseMessagingService gets messages built from data bundles, and a
 * message's coin count is stored as the gift size. In the background a priority 1 message notifies
 * at most once a day and records the push time. Priority 2 notifies anyway and leaves that time
 * unchanged.
 */
package com.garbevan.findwordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class NotificationsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    @Test
    public void pushWorkerPostsItsMessageOnTheAppsChannel() throws Exception {
        // Without input data there is no message, so the worker is expected to succeed and post
        // nothing.
        OneTimeWorkRequest empty = new OneTimeWorkRequest.Builder(PushWorker.class).build();
        WorkManager.getInstance(app).enqueue(empty);
        assertTrue(waitFor(() -> workState(empty) == WorkInfo.State.SUCCEEDED));
        assertEquals(0, shadowOf(notificationManager).size());

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushWorker.class)
                .setInputData(new Data.Builder().putString("message", "Заходи за бонусом").build()).build();
        WorkManager.getInstance(app).enqueue(request);
        // The work runs on WorkManager's background executor, so the test polls until it has
        // posted.
        assertTrue(waitFor(() -> shadowOf(notificationManager).size() == 1));
        // The worker posts under id 1, the id shownText also reads.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        String channelId = app.getString(R.string.default_notification_channel_id);
        assertEquals(channelId, notification.getChannelId());
        // App.onCreate registered this channel when the test application started.
        assertNotNull(notificationManager.getNotificationChannel(channelId));
        // The title is expected to be the same fixed text whatever the message carries.
        assertEquals("Словесное рагу", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Заходи за бонусом", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(InitActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushMessageStoresTheGiftAndNotifiesInTheBackgroundAtMostDaily() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("1", "5", "Подарок"));
        // coinsCount "5" is stored as the int 5 under giftSize in the preferences
        // Constant.SetGiftSize writes.
        assertEquals(5, app.getSharedPreferences("findwordsoup", Context.MODE_PRIVATE).getInt("giftSize", 0));
        // Before the process list is emptied, no notification work is enqueued at all.
        assertEquals(0, allWork().size());

        // An empty running-process list makes the app look as if it is not in the foreground.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of());
        service.onMessageReceived(message("1", "0", "Первый"));
        assertTrue(waitFor(() -> shownText().equals("Первый")));
        long pushTime = Constant.GetPushTime(app);
        // Showing the first notification records when it was sent.
        assertTrue(pushTime > 0);

        // A second priority 1 message within the day is expected to be skipped without enqueuing
        // work; allWork below confirms this with a count of two, not three.
        service.onMessageReceived(message("1", "0", "Второй"));
        service.onMessageReceived(message("2", "0", "Срочный"));
        assertTrue(waitFor(() -> shownText().equals("Срочный")));
        assertEquals(2, allWork().size());
        // Priority 2 leaves the stored push time as the first message set it.
        assertEquals(pushTime, Constant.GetPushTime(app));
    }

    /**
     * Builds a RemoteMessage straight from a data bundle with the three string keys the service
     * reads.
     */
    private static RemoteMessage message(String pushPriority, String coinsCount, String pushInfo) {
        Bundle data = new Bundle();
        data.putString("pushPriority", pushPriority);
        data.putString("coinsCount", coinsCount);
        data.putString("pushInfo", pushInfo);
        return new RemoteMessage(data);
    }

    private String shownText() {
        Notification notification = shadowOf(notificationManager).getNotification(1);
        // Returns an empty text while nothing is posted, so waitFor keeps polling instead of
        // failing on null.
        return notification == null ? "" : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    private WorkInfo.State workState(OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            // Wraps the checked exceptions of Future.get so the method can be used inside a
            // BooleanSupplier lambda.
            throw new AssertionError(e);
        }
    }

    private List<WorkInfo> allWork() throws Exception {
        // A query with every state returns finished, cancelled and pending work alike.
        return WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.values())).get();
    }
}
