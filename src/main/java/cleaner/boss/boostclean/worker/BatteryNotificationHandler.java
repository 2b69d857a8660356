/*
 * A daily WorkManager job that, instead of notifying directly, watches the battery and posts one
 * notification once the level falls below 15. Each run resets a boolean in a private preferences
 * file to false. It then swaps the receiver held in a static field for a new one. That receiver
 * notifies only while the flag is false and then sets it, so a notice appears at most once until
 * the next run resets the flag. scheduleReminder and cancelReminder are matched by tag.
 */
package cleaner.boss.boostclean.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cleaner.boss.boostclean.Constants;
import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.receiver.BatteryBroadcastReceiver;
import cleaner.boss.boostclean.ui.main.MainActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class BatteryNotificationHandler extends Worker {
    /**
     * Serves as both the preferences file name and the key of the shown flag.
     */
    private static String BatteryShownPref = "battery_pref";
    /**
     * Reassigned on every save and every callback; it caches nothing between them.
     */
    private SharedPreferences batteryPreference;
    /**
     * The receiver of the latest run, replaced by the next run's, so one stays per process.
     */
    private static BatteryBroadcastReceiver registeredReceiver;

    public BatteryNotificationHandler(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Each call enqueues a new daily request even if one with this tag already exists.
     * cancelReminder with the same tag stops all of them. The no-argument getInstance() needs
     * WorkManager to be initialized already.
     */
    public static void scheduleReminder(Data data, String tag) {
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(BatteryNotificationHandler.class, 1, TimeUnit.DAYS)
                .setInputData(data).addTag(tag).build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    public static void cancelReminder(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    /**
     * apply() writes to disk in the background, but the shared in-memory SharedPreferences is
     * updated at once, so the next getBoolean sees the new value.
     */
    private void saveBatteryShownInPref(boolean value) {
        batteryPreference = getApplicationContext().getSharedPreferences(BatteryShownPref, Context.MODE_PRIVATE);
        batteryPreference.edit().putBoolean(BatteryShownPref, value).apply();
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        // Title and text are null when absent. The id is stored as a long and cut to int, with 0
        // as the default, and it is reused as the notification id.
        String title = getInputData().getString(Constants.EXTRA_TITLE);
        String text = getInputData().getString(Constants.EXTRA_TEXT);
        int id = (int) getInputData().getLong(Constants.EXTRA_ID, 0);
        // Resetting before the new receiver is registered lets this run notify again, even if an
        // earlier run already did.
        saveBatteryShownInPref(false);

        // Notify once when the battery level drops below 15%
        BatteryBroadcastReceiver receiver = new BatteryBroadcastReceiver(batteryLevel -> {
            batteryPreference = getApplicationContext().getSharedPreferences(BatteryShownPref, Context.MODE_PRIVATE);
            if (batteryLevel < 15 && !batteryPreference.getBoolean(BatteryShownPref, false)) {
                sendNotification(title, text, id);
                saveBatteryShownInPref(true);
            }
        });

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once.
        // Later changes reach the receiver through the application context after doWork returns,
        // until the next run replaces it.
        if (registeredReceiver != null) {
            getApplicationContext().unregisterReceiver(registeredReceiver);
        }
        getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registeredReceiver = receiver;

        return ListenableWorker.Result.success();
    }

    /**
     * Tapping opens MainActivity in a fresh task. Request code 0 and flags 0 are the same on every
     * call, so the system can reuse a matching PendingIntent.
     */
    private void sendNotification(String title, String text, int id) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        String channelId = "default";

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26 on; creating one again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Default", NotificationManager.IMPORTANCE_DEFAULT);
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_logo)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorNotificationBackground))
                .setAutoCancel(true);

        // Posting with the same id replaces the earlier notification instead of adding one.
        Objects.requireNonNull(notificationManager).notify(id, notificationBuilder.build());
    }
}
