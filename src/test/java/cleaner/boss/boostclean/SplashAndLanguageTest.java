/*
 * Walks the app's start through Robolectric with the Phone helper's calls: open the launcher
 * activity, advance the clock, then take the activity that the finishing one opened. Each test
 * checks which screen comes next and the titles it shows. The checks run against the same
 * "lng_pref" file that setUp opens, which holds the picker's chosen "lng_locale" and its
 * "is_entered" flag. The last test seeds that file before launch to take the path that skips the
 * picker.
 */
package cleaner.boss.boostclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cleaner.boss.boostclean.ui.main.MainActivity;
import cleaner.boss.boostclean.ui.select.SelectLanguageActivity;
import cleaner.boss.boostclean.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAndLanguageTest {

    private SharedPreferences languagePreference;

    @Before
    public void setUp() {
        Phone.giveMemory();
        // The file name and the keys read below must match the ones the app writes, or the asserts
        // read only their defaults.
        languagePreference = Phone.context().getSharedPreferences("lng_pref", Context.MODE_PRIVATE);
    }

    /** The app's start: the launcher screen animates, then 3 s later the language picker opens. */
    @Test
    public void firstStartShowsSplashThenLanguagePicker() {
        Activity splash = Phone.openLauncher();
        TextView title = splash.findViewById(R.id.tv_title_splash_activity);
        System.out.println("Shown: " + splash.getClass().getSimpleName() + ", title \"" + title.getText() + "\"");
        assertTrue(splash instanceof SplashActivity);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertNotNull(splash.findViewById(R.id.view_splash_activity_rocket).getAnimation());

        // The two waits pin the switch to the window after 2900 ms and no later than 3000 ms after
        // launch.
        Phone.wait(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        Phone.wait(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        Activity picker = Phone.openNext(splash);
        System.out.println("Shown: " + picker.getClass().getSimpleName() + ", 3 s later");
        assertTrue(picker instanceof SelectLanguageActivity);
    }

    @Test
    public void pickedLanguageIsStoredAndShownOnTheMainScreen() {
        Activity splash = Phone.openLauncher();
        Phone.wait(Duration.ofSeconds(3));
        Activity picker = Phone.openNext(splash);

        picker.findViewById(R.id.btn_lng_activity_french).performClick();

        // French is stored as the locale code "fr", and is_entered is set so that later starts
        // skip the picker.
        assertEquals("fr", languagePreference.getString("lng_locale", null));
        assertTrue(languagePreference.getBoolean("is_entered", false));
        assertTrue(picker.isFinishing());
        Activity main = Phone.openNext(picker);
        assertTrue(main instanceof MainActivity);
        // The French words show that the main screen was built in the stored locale and not in the
        // device default.
        assertEquals("Optimiseur", Phone.text(main, R.id.tv_title_main));
        assertEquals("Optimiser", Phone.text(main, R.id.action_optimize_charger_fragment));

        // Tapping the trash area changes the title and shows the clean button, both still in
        // French.
        Phone.tap(main, R.id.layout_trash_click_area);
        assertEquals("Nettoyeur", Phone.text(main, R.id.tv_title_main));
        assertEquals("Nettoyer", Phone.text(main, R.id.btn_clean));
    }

    @Test
    public void laterStartGoesStraightToTheMainScreenInTheStoredLanguage() {
        // Seeded before launch, so the splash sees a returning user and opens the main screen in
        // German instead of the picker.
        languagePreference.edit().putString("lng_locale", "de").putBoolean("is_entered", true).apply();

        Activity splash = Phone.openLauncher();
        Phone.wait(Duration.ofSeconds(3));
        Activity main = Phone.openNext(splash);

        assertTrue(main instanceof MainActivity);
        assertEquals("Optimierer", Phone.text(main, R.id.tv_title_main));
        Phone.tap(main, R.id.layout_battery_click_area);
        assertEquals("Akkusparer", Phone.text(main, R.id.tv_title_main));
    }
}
