package cleaner.boss.boostclean;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import cleaner.boss.boostclean.worker.BatteryNotificationHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part that Robolectric lacks: the manifest's content providers are created before
 * AppDelegate.onCreate, as on a phone, and each test starts as a new process: with no WorkManager
 * left from the one before, so the manifest's WorkManagerInitializer makes a fresh one, and with no
 * battery receiver of an earlier reminder run.
 */
public class TestAppDelegate extends AppDelegate {

    @Override
    public void onCreate() {
        // Frames follow the clock, as on a phone, instead of running animations to their end at once.
        ShadowChoreographer.setPaused(true);
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(BatteryNotificationHandler.class, "registeredReceiver", null);
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(
                        Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
