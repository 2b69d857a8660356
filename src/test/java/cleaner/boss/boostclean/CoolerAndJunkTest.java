/*
 * Drives the CPU cooler and junk cleaner tabs of the main screen under Robolectric. Before the
 * main screen opens, setUp installs three user packages and one flagged as a system app in the
 * shadow package manager, so the cooler's app row has a known set to list. Each test taps a tab,
 * clicks its action button and opens the started animation screen. It lets time pass frame by
 * frame with Phone.wait, then returns the result to the main screen to check what it shows
 * afterwards. Sizes and temperatures vary between runs, so they are checked against ranges with
 * regular expressions.
 */
package cleaner.boss.boostclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cleaner.boss.boostclean.ui.junk.DummyTexts;
import cleaner.boss.boostclean.ui.junk.JunkAnimationActivity;
import cleaner.boss.boostclean.ui.main.MainActivity;
import cleaner.boss.boostclean.ui.temperature.TemperatureAnimationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoolerAndJunkTest {

    private Activity main;

    @Before
    public void setUp() {
        Phone.giveMemory();
        for (String name : new String[]{"com.example.notes", "com.example.maps", "com.example.chat"}) {
            // Flags of 0 make these user apps.
            install(name, 0);
        }
        // FLAG_SYSTEM marks this package as a system app, which the row is expected to leave out.
        install("com.android.settings", ApplicationInfo.FLAG_SYSTEM);
        main = Phone.open(new Intent(Phone.context(), MainActivity.class));
    }

    @Test
    public void coolerRowListsUserAppsOnlyWithTheirSizes() {
        Phone.tap(main, R.id.layout_temperature_click_area);
        RecyclerView row = main.findViewById(R.id.installed_app_list);

        // The three user apps here and this app itself; the system app is left out
        assertEquals(4, row.getAdapter().getItemCount());
        // Both counts are checked, so all four rows must be laid out as views, not just counted by
        // the adapter.
        assertEquals(4, row.getChildCount());
        for (int i = 0; i < row.getChildCount(); i++) {
            String label = ((TextView) row.getChildAt(i).findViewById(R.id.list_app_size)).getText().toString();
            // Each size lies between 20 and 34 MB. The label doubles as the failure message, so a
            // miss shows the actual text.
            assertTrue(label, label.matches("(2\\d|3[0-4])MB"));
        }
    }

    @Test
    public void coolDownShowsTheCooledTemperatureOnTheTab() {
        Phone.tap(main, R.id.layout_temperature_click_area);
        String before = Phone.text(main, R.id.tv_temperature);
        // The temperature lies between 32.0 and 38.0, with a space before "°C".
        assertTrue(before, before.matches("(3[2-7]\\.\\d|38\\.0) °C"));

        main.findViewById(R.id.btn_cool).performClick();
        Activity cooling = Phone.openNext(main);
        assertTrue(cooling instanceof TemperatureAnimationActivity);
        // Each fade takes 3 s; Robolectric's frames run view animations a little slower than the clock
        Phone.wait(Duration.ofMillis(3500));
        // After the first fade the red image is gone and the white one shows. After the second
        // fade the white one is gone too.
        assertEquals(View.GONE, cooling.findViewById(R.id.im_cooler_red).getVisibility());
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.im_cooler_white).getVisibility());
        Phone.wait(Duration.ofMillis(3500));
        assertEquals(View.GONE, cooling.findViewById(R.id.im_cooler_white).getVisibility());
        String cooled = Phone.text(cooling, R.id.tv_temperature_info);
        // The cooled value lies between 24.0 and 27.0, with no space before "°C" in this text.
        assertTrue(cooled, cooled.matches("CPU cooled to (2[4-6]\\.\\d|27\\.0)°C"));
        assertFalse(cooling.isFinishing());
        // The screen finishes about 3 s after the cooled text appears, roughly 10 s in all.
        Phone.wait(Duration.ofMillis(3000));
        assertTrue(cooling.isFinishing());

        Phone.returnResult(cooling, main);
        // Main shows the cooled text without its prefix: "CPU cooled to 25.3°C" gives "25.3°C".
        assertEquals(cooled.substring("CPU cooled to ".length()), Phone.text(main, R.id.tv_temperature));
        assertEquals("Normal", Phone.text(main, R.id.tv_temperature_level));
        assertEquals("The temperature is good", Phone.text(main, R.id.tv_temperature_info));
        Button cool = main.findViewById(R.id.btn_cool);
        assertEquals("Cooled", cool.getText().toString());
        assertFalse(cool.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_temperature_no_overheat).getVisibility());
        // Once cooled, the app list is hidden and the no-overheat text shows in its place.
        assertEquals(View.GONE, main.findViewById(R.id.installed_app_list).getVisibility());
    }

    @Test
    public void cleanScansThenClearsTheSizesUnlessLeftEarly() {
        Phone.tap(main, R.id.layout_trash_click_area);
        int[] sizes = {R.id.tv_cache_size, R.id.tv_temp_size, R.id.tv_residual_size, R.id.tv_system_junk_size};
        String[] before = new String[sizes.length];
        int total = 0;
        for (int i = 0; i < sizes.length; i++) {
            before[i] = Phone.text(main, sizes[i]);
            assertTrue(before[i], before[i].matches("\\d+ MB"));
            // A size such as "120 MB" splits on the space into 120, which is added to the running
            // total.
            total += Integer.parseInt(before[i].split(" ")[0]);
        }
        assertEquals(total + " MB", Phone.text(main, R.id.tv_junk_all_size));
        Button clean = main.findViewById(R.id.btn_clean);

        clean.performClick();
        Activity leftEarly = Phone.openNext(main);
        // Leaving the scan after 2 s returns a result that leaves every size, the total and the
        // enabled button as they were.
        Phone.wait(Duration.ofSeconds(2));
        leftEarly.onBackPressed();
        Phone.returnResult(leftEarly, main);
        assertEquals(before[0], Phone.text(main, sizes[0]));
        assertEquals(total + " MB", Phone.text(main, R.id.tv_junk_all_size));
        assertTrue(clean.isEnabled());

        clean.performClick();
        Activity scan = Phone.openNext(main);
        assertTrue(scan instanceof JunkAnimationActivity);
        List<String> paths = DummyTexts.getDummyTexts();
        // The scan text steps through DummyTexts: item 0 at the start, item 12 at 3 s, and the
        // last item at 6.1 s, when the screen is finishing.
        assertEquals(paths.get(0), Phone.text(scan, R.id.tv_scanning_info));
        Phone.wait(Duration.ofSeconds(3));
        assertEquals(paths.get(12), Phone.text(scan, R.id.tv_scanning_info));
        Phone.wait(Duration.ofMillis(3100));
        assertEquals(paths.get(paths.size() - 1), Phone.text(scan, R.id.tv_scanning_info));
        assertTrue(scan.isFinishing());
        // Once finished, the scan's frame fades post nothing more
        Phone.wait(Duration.ofSeconds(1));
        // A next-task time of zero means the main looper has nothing queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        Phone.returnResult(scan, main);
        // After a full scan every size reads "0 MB", the total reads "Crystal clear", and the
        // button is disabled.
        for (int size : sizes) {
            assertEquals("0 MB", Phone.text(main, size));
        }
        assertEquals("Crystal clear", Phone.text(main, R.id.tv_junk_all_size));
        assertEquals("Cleaned", clean.getText().toString());
        assertFalse(clean.isEnabled());
    }

    /**
     * The package name is set on both PackageInfo and its ApplicationInfo. The flags decide
     * whether the package counts as a system or a user app.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(Phone.context().getPackageManager()).installPackage(info);
    }
}
