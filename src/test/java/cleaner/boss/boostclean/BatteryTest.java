/*
 * Drives the battery tab of the main screen and the three power-saving modes it launches, under
 * Robolectric. setUp gives the phone memory and a sticky battery level of 80, opens the main
 * screen and taps the battery tab, so every test starts on that tab. Each test clicks a mode
 * button and opens the started screen with Phone.openNext. It lets time pass frame by frame with
 * Phone.wait, hands each finished screen's result back up the chain with Phone.returnResult, then
 * checks the estimates the main screen shows. The helpers apply, runToTheEnd and assertEstimates
 * hold the steps the extended-mode tests share.
 */
package cleaner.boss.boostclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import cleaner.boss.boostclean.ui.battery.BatteryExtendedActivity;
import cleaner.boss.boostclean.ui.battery.BatteryExtendedAnimationActivity;
import cleaner.boss.boostclean.ui.battery.BatterySaverNormalActivity;
import cleaner.boss.boostclean.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import me.itangqi.waveloadingview.WaveLoadingView;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    private Activity main;

    @Before
    public void setUp() {
        Phone.giveMemory();
        // The level goes out as a sticky broadcast before the screen opens, so a receiver the
        // screen registers gets 80 at once.
        Phone.setBatteryLevel(80);
        main = Phone.open(new Intent(Phone.context(), MainActivity.class));
        // Phone.tap waits 100 ms after the click, so the battery tab's views are laid out before
        // any test reads them.
        Phone.tap(main, R.id.layout_battery_click_area);
    }

    @Test
    public void gaugeAndEstimatesFollowTheBatteryLevel() {
        WaveLoadingView gauge = main.findViewById(R.id.view_battery_circle);
        assertEquals("80%", gauge.getCenterTitle());
        assertEquals(80, gauge.getProgressValue());
        // At 80% the remaining time is 80 × 7 = 560 min = 9H 20M. Normal is 560 × 1.3 = 728 min =
        // 12H 8M, ultra 560 × 1.5 = 840 min = 14H 0M, and extreme 560 × 2 = 1120 min = 18H 40M.
        assertEstimates("9H 20M", "12H 8M", "14H 0M", "18H 40M");

        // 25 x 7 = 175 minutes; 1.3x and 1.5x drop their fractions
        Phone.setBatteryLevel(25);
        assertEquals("25%", gauge.getCenterTitle());
        assertEquals(25, gauge.getProgressValue());
        assertEstimates("2H 55M", "3H 47M", "4H 22M", "5H 50M");

        // Backing out of a mode leaves the remaining time as it was
        main.findViewById(R.id.btn_battery_extreme).performClick();
        // The extreme button starts BatteryExtendedActivity. Opening it and pressing back gives
        // whatever result it finishes with, which returnResult passes to main.
        Activity extended = Phone.openNext(main);
        extended.onBackPressed();
        Phone.returnResult(extended, main);
        assertEstimates("2H 55M", "3H 47M", "4H 22M", "5H 50M");
    }

    @Test
    public void normalModeAnimatesThenShowsItsEstimate() {
        main.findViewById(R.id.btn_battery_normal).performClick();
        Activity normal = Phone.openNext(main);
        assertTrue(normal instanceof BatterySaverNormalActivity);
        ToggleButton brightness = normal.findViewById(R.id.btn_toggle_brightness);
        // Normal mode opens at 0% with the brightness toggle off, before any animation frame has
        // run.
        assertEquals("0%", Phone.text(normal, R.id.tv_percentage));
        assertFalse(brightness.isChecked());

        // By 2 s the brightness toggle is expected on. By 6.2 s in all the count reaches 100% and
        // the screen finishes with RESULT_OK.
        Phone.wait(Duration.ofMillis(2000));
        assertTrue(brightness.isChecked());
        Phone.wait(Duration.ofMillis(4200));
        assertEquals("100%", Phone.text(normal, R.id.tv_percentage));
        assertEquals(100, ((ProgressBar) normal.findViewById(R.id.progressBar)).getProgress());
        assertTrue(normal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(normal).getResultCode());

        Phone.returnResult(normal, main);
        // Once normal mode is applied, the remaining time shows the normal estimate taken at 80%.
        assertEquals("12H 8M", Phone.text(main, R.id.tv_time_remain));
        Phone.setBatteryLevel(50);
        // At 50% the level gives 350 min: normal 455 min = 7H 35M, ultra 525 min = 8H 45M, extreme
        // 700 min = 11H 40M. The remaining time stays at 12H 8M, so the test expects it to hold
        // the applied mode's estimate rather than follow the level.
        assertEstimates("12H 8M", "7H 35M", "8H 45M", "11H 40M");
    }

    @Test
    public void ultraModeWithGpsOffTurnsThingsOffThenShowsItsEstimate() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts on and GPS off, so the test can see ultra mode switch Bluetooth off and
        // show the toggle list it uses when GPS is already off.
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        main.findViewById(R.id.btn_battery_ultra).performClick();
        Activity extended = Phone.openNext(main);
        assertEquals("Ultra power saving", Phone.text(extended, R.id.tv_mode_title));
        // The ultra gain at 80% is the 840 min (14H 0M) worked out above.
        assertEquals("Add\n(14H 0M)", Phone.text(extended, R.id.tv_battery_count));
        assertEquals("Battery life extended by 14H 0M", Phone.text(extended, R.id.tv_battery_dif_time));

        Activity animation = apply(extended);
        // Bluetooth is expected off as soon as the animation screen is open, before any time
        // passes.
        assertFalse(bluetooth.isEnabled());
        ViewGroup toggles = animation.findViewById(R.id.layout_toggles);
        // With GPS off, the second toggle shows and the third is gone. The extreme test, with GPS
        // on, shows every toggle.
        assertEquals(View.VISIBLE, toggles.getChildAt(1).getVisibility());
        assertEquals(View.GONE, toggles.getChildAt(2).getVisibility());
        runToTheEnd(animation, toggles);

        // The animation's result goes to the extended screen, which must then finish. Its own
        // result goes to main, which shows the ultra estimate.
        Phone.returnResult(animation, extended);
        assertTrue(extended.isFinishing());
        Phone.returnResult(extended, main);
        assertEquals("14H 0M", Phone.text(main, R.id.tv_time_remain));
    }

    @Test
    public void extremeModeWithGpsOnWaitsForLocationSettingsThenShowsItsEstimate() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        main.findViewById(R.id.btn_battery_extreme).performClick();
        Activity extended = Phone.openNext(main);
        assertEquals("Extreme power saving", Phone.text(extended, R.id.tv_mode_title));
        // 18H 40M is twice the 560 min at 80%.
        assertEquals("Battery life extended by 18H 40M", Phone.text(extended, R.id.tv_battery_dif_time));

        Activity animation = apply(extended);
        ViewGroup toggles = animation.findViewById(R.id.layout_toggles);
        for (int i = 0; i < toggles.getChildCount(); i++) {
            assertEquals(View.VISIBLE, toggles.getChildAt(i).getVisibility());
        }
        // With GPS on, the animation screen starts the location settings screen for a result.
        Intent settings = shadowOf(animation).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Seven seconds on it still has not finished, so it waits for that result. runToTheEnd
        // then times every check from the moment the result arrives.
        Phone.wait(Duration.ofSeconds(7));
        assertFalse(animation.isFinishing());

        // A cancelled result is enough for the animation to go on; GPS stays enabled in the shadow
        // location manager.
        shadowOf(animation).receiveResult(settings, Activity.RESULT_CANCELED, null);
        runToTheEnd(animation, toggles);

        Phone.returnResult(animation, extended);
        Phone.returnResult(extended, main);
        assertEquals("18H 40M", Phone.text(main, R.id.tv_time_remain));
    }

    private Activity apply(Activity extended) {
        // This fails at once if the mode button opened some other screen, before Apply is clicked
        // on it.
        assertTrue(extended instanceof BatteryExtendedActivity);
        extended.findViewById(R.id.btn_apply).performClick();
        Activity animation = Phone.openNext(extended);
        assertTrue(animation instanceof BatteryExtendedAnimationActivity);
        return animation;
    }

    /** Dims the window, checks the toggles one by one while counting to 100%, then returns OK. */
    private void runToTheEnd(Activity animation, ViewGroup toggles) {
        // The window brightness is 50 of 255, compared as a float with a small tolerance.
        assertEquals(50 / 255f, animation.getWindow().getAttributes().screenBrightness, 0.0001f);
        Phone.wait(Duration.ofMillis(2050));
        // The first toggle is still off at 2050 ms and on by 2150 ms, while the second is still
        // off. So the toggles turn on one after another, starting a little after 2 s.
        assertFalse(((ToggleButton) toggles.getChildAt(0)).isChecked());
        Phone.wait(Duration.ofMillis(100));
        assertTrue(((ToggleButton) toggles.getChildAt(0)).isChecked());
        assertFalse(((ToggleButton) toggles.getChildAt(1)).isChecked());
        // By about 6.2 s every toggle is on, the count reads 100% and the screen finishes with
        // RESULT_OK.
        Phone.wait(Duration.ofMillis(4050));
        for (int i = 0; i < toggles.getChildCount(); i++) {
            assertTrue(((ToggleButton) toggles.getChildAt(i)).isChecked());
        }
        assertEquals("100%", Phone.text(animation, R.id.tv_anim_percentage));
        assertTrue(animation.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(animation).getResultCode());
    }

    /**
     * The four arguments go in the order of the four text views on the battery tab.
     */
    private void assertEstimates(String remaining, String normal, String ultra, String extreme) {
        assertEquals(remaining, Phone.text(main, R.id.tv_time_remain));
        assertEquals(normal, Phone.text(main, R.id.normal_time_remain));
        assertEquals(ultra, Phone.text(main, R.id.ultra_time_remain));
        assertEquals(extreme, Phone.text(main, R.id.extreme_time_remain));
    }

    /**
     * The location manager comes from the application context, the same one the shadows and the
     * app read.
     */
    private static LocationManager locationManager() {
        return (LocationManager) Phone.context().getSystemService(Context.LOCATION_SERVICE);
    }
}
