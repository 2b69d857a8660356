/*
 * Activates the analytics SDK at application start, then schedules two notification workers, each
 * with title, text and id input data, only when the static main-process flag is true.
 */
package cleaner.boss.boostclean;

import android.app.Application;

import androidx.work.Data;

import cleaner.boss.boostclean.worker.BatteryNotificationHandler;
import cleaner.boss.boostclean.worker.NotificationHandler;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppDelegate extends Application {

    /**
     * Defaults to false; it must be set true before onCreate runs or no reminders get scheduled.
     */
    public static boolean IS_MAIN_PROCESS;

    @Override
    public void onCreate() {
        super.onCreate();
        initYandexMetrica();
        if (IS_MAIN_PROCESS)
        initNotifWorkManager();
    }

    private void initNotifWorkManager() {
        // Truncation maps [1, 51) to 1..50, e.g. 0.3 gives 16; the second worker gets id + 1, so
        // ids never collide.
        int id = (int) (Math.random() * 50 + 1);
        BatteryNotificationHandler.scheduleReminder(
                createWorkInputData(getString(R.string.low_battery),
                  getString(R.string.optimize),
                                    id),"BatteryNotificationHandler");
        NotificationHandler.scheduleReminder(
                createWorkInputData(getString(R.string.phone_is_slow),
                  getString(R.string.clean_phone),
                                    id + 1),"NotificationHandler");
    }

    private Data createWorkInputData(String title, String text, int id) {
        // The id is stored as a long, so readers must fetch it with a long getter.
        return new Data.Builder()
                .putString(Constants.EXTRA_TITLE, title)
                .putString(Constants.EXTRA_TEXT, text)
                .putLong(Constants.EXTRA_ID, id)
                .build();
    }

    private void initYandexMetrica() {
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(Constants.API_KEY)
                 .build();
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
