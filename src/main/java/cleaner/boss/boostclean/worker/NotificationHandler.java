/*
 * A daily WorkManager job that posts one notification on each run. scheduleReminder enqueues it
 * with input data and a tag, and cancelReminder stops every request with that tag. doWork reads
 * title, text and id and passes them to sendNotification, which builds a notification that opens
 * the main screen.
 */
package cleaner.boss.boostclean.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import cleaner.boss.boostclean.ui.main.MainActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class NotificationHandler extends Worker {

    public NotificationHandler(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleReminder(Data data, String tag) {
        // One-day period with a one-hour flex window, so each run falls somewhere in the last hour
        // of its period. Each call adds another request, even under an existing tag.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(NotificationHandler.class, 1, TimeUnit.DAYS, 1, TimeUnit.HOURS)
                .setInputData(data).addTag(tag).build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    public static void cancelReminder(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        String title = getInputData().getString(Constants.EXTRA_TITLE);
        String text = getInputData().getString(Constants.EXTRA_TEXT);
        // The id is stored as a long and cut to int, with 0 as the default. Runs with the same id
        // replace each other's notification.
        int id = (int) getInputData().getLong(Constants.EXTRA_ID, 0);

        sendNotification(title, text, id);

        return ListenableWorker.Result.success();
    }

    /**
     * Tapping starts MainActivity in a new, cleared task. Request code 0 with no flags is shared
     * by every call, so the system may reuse an existing matching PendingIntent.
     */
    private void sendNotification(String title, String text, int id) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        String channelId = "default";

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels are required from API 26; re-creating the "default" channel on each run leaves
        // a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Default", NotificationManager.IMPORTANCE_DEFAULT);
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorNotificationBackground))
                .setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(true);

        // The notification auto-cancels on tap, and a later notify with the same id replaces it.
        Objects.requireNonNull(notificationManager).notify(id, notificationBuilder.build());
    }
}
