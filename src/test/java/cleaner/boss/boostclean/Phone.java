package cleaner.boss.boostclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** What a test does with the phone: give it memory, open screens, let time pass, return results. */
final class Phone {
    private Phone() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 4 GiB in all, 1.5 GiB of it available. */
    static void giveMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 3L << 29;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    /** The sticky battery broadcast that the system keeps, with the level in percent. */
    static void setBatteryLevel(int level) {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        wait(ShadowChoreographer.getFrameDelay());
    }

    /** Opens the screen that the intent names, as the system would, and lets it draw a frame. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            wait(ShadowChoreographer.getFrameDelay());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T openLauncher() {
        return open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** Opens the screen that {@code from} started last. */
    static <T extends Activity> T openNext(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Lets time pass frame by frame, so that animations see every frame as on a phone. */
    static void wait(Duration duration) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (Duration left = duration; !left.isNegative() && !left.isZero(); left = left.minus(frame)) {
            shadowOf(Looper.getMainLooper()).idleFor(left.compareTo(frame) < 0 ? left : frame);
        }
    }

    /** Taps the view, then lets the screen settle for a few frames. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        wait(Duration.ofMillis(100));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands the result that {@code screen} finished with back to the screen that started it. */
    static void returnResult(Activity screen, Activity to) {
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }
}
