/*
 * Checks the main screen's four tabs and the optimizer on its first tab under Robolectric. setUp
 * gives the phone 4096 MiB of memory with 1536 MiB free before opening the main screen, and the
 * optimizer test derives its used figure from that. assertShown ties a fragment's class and
 * visibility to the title text and to which of the four selected-tab icons shows. figures parses
 * the "MB / GB" texts the optimizer displays. The last test builds the activity with its own
 * controller, so it can save state, destroy the activity and recreate it mid-optimize.
 */
package cleaner.boss.boostclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cleaner.boss.boostclean.ui.main.MainActivity;
import cleaner.boss.boostclean.ui.main.fragment.BatteryFragment;
import cleaner.boss.boostclean.ui.main.fragment.ChargerFragment;
import cleaner.boss.boostclean.ui.main.fragment.JunkFragment;
import cleaner.boss.boostclean.ui.main.fragment.TemperatureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The array index follows tab order (optimizer, battery, temperature, junk), and assertShown
     * takes that index as selectedIcon.
     */
    private static final int[] SELECTED_ICONS = {R.id.ic_ship_selected, R.id.ic_battery_selected,
            R.id.ic_temperature_selected, R.id.ic_trash_selected};
    /**
     * Group 1 captures a whole MB count and group 2 a decimal GB figure.
     */
    private static final Pattern MB_GB = Pattern.compile("(\\d+) MB / ([\\d.]+) GB");

    private FragmentActivity main;

    @Before
    public void setUp() {
        Phone.giveMemory();
        main = Phone.open(new Intent(Phone.context(), MainActivity.class));
    }

    @Test
    public void eachTabShowsItsFragmentTitleAndSelectedIcon() {
        FragmentManager fragments = main.getSupportFragmentManager();
        // Fragments are found by the tags the main screen adds them with; the optimizer's tag is
        // "ChargeFragment".
        Fragment charger = fragments.findFragmentByTag("ChargeFragment");
        assertShown(charger, ChargerFragment.class, "Optimizer", 0);

        Phone.tap(main, R.id.layout_battery_click_area);
        assertShown(fragments.findFragmentByTag("BatteryFragment"), BatteryFragment.class, "Battery saver", 1);
        assertTrue(charger.isHidden());

        // Tapping the tab that is already selected leaves it shown.
        Phone.tap(main, R.id.layout_battery_click_area);
        assertShown(fragments.findFragmentByTag("BatteryFragment"), BatteryFragment.class, "Battery saver", 1);

        Phone.tap(main, R.id.layout_temperature_click_area);
        assertShown(fragments.findFragmentByTag("TemperatureFragment"), TemperatureFragment.class, "CPU cooler", 2);
        assertTrue(fragments.findFragmentByTag("BatteryFragment").isHidden());

        Phone.tap(main, R.id.layout_trash_click_area);
        assertShown(fragments.findFragmentByTag("JunkFragment"), JunkFragment.class, "Junk cleaner", 3);

        Phone.tap(main, R.id.layout_ship_click_area);
        assertShown(charger, ChargerFragment.class, "Optimizer", 0);
        // Coming back to the first tab reuses the same fragment instance. Four fragments in all
        // means tabs are switched by hiding and showing, not by replacing.
        assertSame(charger, fragments.findFragmentByTag("ChargeFragment"));
        assertTrue(fragments.findFragmentByTag("JunkFragment").isHidden());
        assertEquals(4, fragments.getFragments().size());
    }

    @Test
    public void optimizeLowersUsedRamAndProcessSizeByTheSameAmount() {
        // Phone.giveMemory sets 4 << 30 bytes in all and 3 << 29 available, which is 4096 and 1536
        // MiB, so 2560 MiB are in use.
        long usedMb = 4096 - 1536;
        Button optimize = main.findViewById(R.id.action_optimize_charger_fragment);
        Matcher ram = figures(R.id.text_ram_size_charger_fragment);
        assertEquals(usedMb, Long.parseLong(ram.group(1)));
        // The 4096 MiB total shows as "4.1" GB.
        assertEquals("4.1", ram.group(2));
        long processMb = Long.parseLong(figures(R.id.text_process_size_charger_fragment).group(1));
        // The process figure is over half the used memory (1280) and at most three quarters
        // (1920).
        assertTrue(processMb > usedMb / 2 && processMb <= usedMb - usedMb / 4);
        int processPercent = Integer.parseInt(Phone.text(main, R.id.text_process_percent_charger_fragment));
        assertTrue(processPercent >= 7 && processPercent <= 11);
        // 2560 / 4.096 = 625, × 0.10 = 62.5, which truncates to "62%".
        assertEquals((int) (usedMb / 4.096 * 0.10) + "%", Phone.text(main, R.id.text_ram_percent_charger_fragment));
        assertEquals(Long.toString(usedMb), Phone.text(main, R.id.text_optimizing_mb_charger_fragment));

        optimize.performClick();
        assertFalse(optimize.isEnabled());
        assertEquals("Optimizing…", optimize.getText().toString());
        // Nothing changes at 1990 ms; the new figures appear at 2000 ms.
        Phone.wait(Duration.ofMillis(1990));
        assertEquals(Long.toString(usedMb), Phone.text(main, R.id.text_optimizing_mb_charger_fragment));
        Phone.wait(Duration.ofMillis(10));

        // The optimizer frees between 50 and 149 MB, and the process figure drops by the same
        // amount.
        long freed = usedMb - Long.parseLong(figures(R.id.text_ram_size_charger_fragment).group(1));
        assertTrue(freed >= 50 && freed < 150);
        long newProcessMb = processMb - freed;
        assertEquals(newProcessMb, Long.parseLong(figures(R.id.text_process_size_charger_fragment).group(1)));
        assertEquals(Long.toString(usedMb - freed), Phone.text(main, R.id.text_optimizing_mb_charger_fragment));
        assertEquals((int) ((usedMb - freed) / 4.096 * 0.10) + "%", Phone.text(main, R.id.text_ram_percent_charger_fragment));
        // The process percent scales with long integer division: 9 × 1200 / 1300 = 8.
        assertEquals(Long.toString(processPercent * newProcessMb / processMb), Phone.text(main, R.id.text_process_percent_charger_fragment));
        assertEquals("Optimized", optimize.getText().toString());
        assertFalse(optimize.isEnabled());
        Phone.wait(Duration.ofMillis(100));
        // The progress bar updates 100 ms later, also truncated: 1200 × 100 / 4096 = 29.29 gives
        // 29.
        assertEquals((int) (newProcessMb * 100 / 4096.0), ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
    }

    /** The screen turns on the battery tab while the optimizer still works: it comes back on the optimizer alone. */
    @Test
    public void turningTheScreenMidOptimizeShowsTheOptimizerTabAlone() {
        // The controller is kept so this test can save and destroy the activity itself, which
        // Phone.open does not allow.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.action_optimize_charger_fragment).performClick();
        Phone.tap(main, R.id.layout_battery_click_area);

        Bundle state = new Bundle();
        // The state is saved before the teardown, in the same order a configuration change goes
        // through.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The new activity is set up from the saved bundle. The 2 s wait covers the optimizer's
        // delay, so any pending update would have run.
        main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        Phone.wait(Duration.ofSeconds(2));
        FragmentManager fragments = main.getSupportFragmentManager();
        assertShown(fragments.findFragmentByTag("ChargeFragment"), ChargerFragment.class, "Optimizer", 0);
        assertTrue(fragments.findFragmentByTag("BatteryFragment").isHidden());
        // The optimize button is enabled again after recreation.
        assertTrue(main.findViewById(R.id.action_optimize_charger_fragment).isEnabled());
    }

    private void assertShown(Fragment fragment, Class<?> type, String title, int selectedIcon) {
        assertTrue(type.isInstance(fragment));
        assertTrue(fragment.isVisible());
        assertEquals(title, Phone.text(main, R.id.tv_title_main));
        // Exactly one selected icon is VISIBLE; the other three are INVISIBLE, not GONE.
        for (int i = 0; i < SELECTED_ICONS.length; i++) {
            assertEquals(i == selectedIcon ? View.VISIBLE : View.INVISIBLE,
                    main.findViewById(SELECTED_ICONS[i]).getVisibility());
        }
    }

    private Matcher figures(int id) {
        Matcher matcher = MB_GB.matcher(Phone.text(main, id));
        // matches() needs the whole text to fit the pattern. The returned matcher keeps its groups
        // for the caller.
        assertTrue(matcher.matches());
        return matcher;
    }
}
