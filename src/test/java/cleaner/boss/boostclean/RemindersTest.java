/*
 * Checks the two daily reminders that the app enqueues with WorkManager, one tagged
 * BatteryNotificationHandler and one tagged NotificationHandler, and the notifications they post.
 * The tests rely on that work being enqueued when the application starts, and find it by tag.
 * workInfo expects exactly one work per tag, inputOf reads that work's input Data from
 * WorkManager's database, and run starts the work directly and waits until WorkManager's processor
 * reports it done. The battery tests set a sticky battery level first, and the low-battery
 * reminder reads it to decide whether to post.
 */
package cleaner.boss.boostclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import cleaner.boss.boostclean.ui.main.MainActivity;
import cleaner.boss.boostclean.worker.BatteryNotificationHandler;
import cleaner.boss.boostclean.worker.NotificationHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private WorkManagerImpl workManager;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        workManager = WorkManagerImpl.getInstance(Phone.context());
        notifications = (NotificationManager) Phone.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void startSchedulesTwoDailyRemindersWithDistinctIds() throws Exception {
        Data battery = inputOf("BatteryNotificationHandler");
        Data slow = inputOf("NotificationHandler");
        assertEquals("Low battery", battery.getString("title"));
        assertEquals("Optimize", battery.getString("text"));
        assertEquals("Your phone is slow", slow.getString("title"));
        assertEquals("Clean your phone", slow.getString("text"));
        // The battery id lies in 1..50 and the slow-phone id is one more, for example 17 and 18.
        // The two notifications therefore never share an id, where one would replace the other.
        long id = battery.getLong("id", 0);
        assertTrue(id >= 1 && id <= 50);
        assertEquals(id + 1, slow.getLong("id", 0));

        // Cancelling by one tag leaves the other reminder enqueued.
        NotificationHandler.cancelReminder("NotificationHandler");
        assertEquals(WorkInfo.State.CANCELLED, workInfo("NotificationHandler").getState());
        assertEquals(WorkInfo.State.ENQUEUED, workInfo("BatteryNotificationHandler").getState());
    }

    @Test
    public void slowPhoneReminderPostsANotificationThatOpensTheMainScreen() throws Exception {
        run("NotificationHandler");

        assertEquals(1, shadowOf(notifications).size());
        // The id is stored as a long in the input and cast to int to look up the posted
        // notification.
        Notification notification = shadowOf(notifications).getNotification((int) inputOf("NotificationHandler").getLong("id", 0));
        assertEquals("Your phone is slow", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Clean your phone", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default", notification.getChannelId());
        assertEquals(R.mipmap.ic_logo, notification.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(Phone.context(), R.color.colorNotificationBackground), notification.color);

        // Sending the content intent starts an activity, which the shadow application records.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void lowBatteryReminderPostsOnceWhileTheLevelStaysBelow15() throws Exception {
        Phone.setBatteryLevel(14);
        run("BatteryNotificationHandler");
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Low battery", shadowOf(notifications).getNotification(
                (int) inputOf("BatteryNotificationHandler").getLong("id", 0)).extras.getString(Notification.EXTRA_TITLE));

        // After cancelAll, dropping the level to 10 posts nothing. The reminder posts only when
        // its work runs, not on each battery change.
        notifications.cancelAll();
        Phone.setBatteryLevel(10);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void lowBatteryReminderPostsNothingAt15() throws Exception {
        // 15 is not below 15, so nothing is posted.
        Phone.setBatteryLevel(15);
        run("BatteryNotificationHandler");
        assertEquals(0, shadowOf(notifications).size());
    }

    private WorkInfo workInfo(String tag) throws Exception {
        // get() blocks until WorkManager answers the query.
        List<WorkInfo> infos = workManager.getWorkInfosByTag(tag).get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    /** The input data that AppDelegate enqueued under the tag, read from WorkManager's database. */
    private Data inputOf(String tag) throws Exception {
        String id = workInfo(tag).getId().toString();
        // The lookup runs on WorkManager's background executor, and get() blocks until the Data
        // comes back.
        return CompletableFuture.supplyAsync(() -> workManager.getWorkDatabase().workSpecDao().getWorkSpec(id).input,
                workManager.getWorkTaskExecutor().getBackgroundExecutor()).get();
    }

    /** Runs the reminder of the tag as its job would, and waits until WorkManager has seen it finish. */
    private void run(String tag) throws Exception {
        String id = workInfo(tag).getId().toString();
        AtomicBoolean done = new AtomicBoolean();
        // The listener marks the run done when the execution that ends has this work's id.
        workManager.getProcessor().addExecutionListener((workSpecId, needsReschedule) -> done.set(workSpecId.equals(id)));
        workManager.startWork(id);
        // The loop polls up to 500 times at 10 ms, about 5 s, idling the main looper each round so
        // that anything the work posts to the main thread runs.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
    }
}
