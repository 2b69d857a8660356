/*
 * Lets the user pick one of eight interface languages from image buttons, then moves on to the
 * main screen. init attaches one shared click listener to every button. A click applies the
 * matching Locale through LocaleUtils, stores its language code in private SharedPreferences and
 * marks the choice as made. openMainScreen then writes that flag, starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
 */
package cleaner.boss.boostclean.ui.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.ui.main.MainActivity;
import cleaner.boss.boostclean.ui.main.utils.LocaleUtils;

import java.util.Locale;

public class SelectLanguageActivity extends BaseActivity {

    /**
     * Public names for the preference file and the key under which the chosen language code is
     * stored.
     */
    public static final String LNG_PREFERENCE = "lng_pref";
    public static final String LNG_KEY_PREF = "lng_locale";
    /**
     * Boolean key recording whether a language was picked; its value is copied from isChosen in
     * openMainScreen.
     */
    private final String PREF_KEY = "is_entered";
    private SharedPreferences lngSharedPreference;
    private boolean isChosen = false;
    /**
     * Maps each button id to a two-letter language code, for example the Spanish button to "es",
     * and applies the locale before saving it.
     */
    private View.OnClickListener lngChooserClickListener = view -> {
        switch (view.getId()) {
            case R.id.btn_lng_activity_russian:
                LocaleUtils.setLocale(this, new Locale("ru"));
                saveLocaleInPref("ru");
                break;
            case R.id.btn_lng_activity_spanish:
                LocaleUtils.setLocale(this, new Locale("es"));
                saveLocaleInPref("es");
                break;
            case R.id.btn_lng_activity_italian:
                LocaleUtils.setLocale(this, new Locale("it"));
                saveLocaleInPref("it");
                break;
            case R.id.btn_lng_activity_arabic:
                LocaleUtils.setLocale(this, new Locale("ar"));
                saveLocaleInPref("ar");
                break;
            case R.id.btn_lng_activity_deutsch:
                LocaleUtils.setLocale(this, new Locale("de"));
                saveLocaleInPref("de");
                break;
            case R.id.btn_lng_activity_english:
                LocaleUtils.setLocale(this, new Locale("en"));
                saveLocaleInPref("en");
                break;
            case R.id.btn_lng_activity_french:
                LocaleUtils.setLocale(this, new Locale("fr"));
                saveLocaleInPref("fr");
                break;
            case R.id.btn_lng_activity_portuguese:
                LocaleUtils.setLocale(this, new Locale("pt"));
                saveLocaleInPref("pt");
                break;
        }
          // Runs after the switch for every click, so each language button leads straight to the
          // main screen.
          openMainScreen();

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);
        init();
    }

    private void init() {
        ImageButton buttonRussian = findViewById(R.id.btn_lng_activity_russian);
        buttonRussian.setOnClickListener(lngChooserClickListener);
        ImageButton buttonEnglish = findViewById(R.id.btn_lng_activity_english);
        buttonEnglish.setOnClickListener(lngChooserClickListener);
        ImageButton buttonFrench = findViewById(R.id.btn_lng_activity_french);
        buttonFrench.setOnClickListener(lngChooserClickListener);
        ImageButton buttonDeutsch = findViewById(R.id.btn_lng_activity_deutsch);
        buttonDeutsch.setOnClickListener(lngChooserClickListener);
        ImageButton buttonArabic = findViewById(R.id.btn_lng_activity_arabic);
        buttonArabic.setOnClickListener(lngChooserClickListener);
        ImageButton buttonItalian = findViewById(R.id.btn_lng_activity_italian);
        buttonItalian.setOnClickListener(lngChooserClickListener);
        ImageButton buttonSpanish = findViewById(R.id.btn_lng_activity_spanish);
        buttonSpanish.setOnClickListener(lngChooserClickListener);
        ImageButton buttonPortuguese = findViewById(R.id.btn_lng_activity_portuguese);
        buttonPortuguese.setOnClickListener(lngChooserClickListener);
    }

    private void openMainScreen() {
        // lngSharedPreference is assigned in saveLocaleInPref, so that call has to happen earlier
        // in the same click; by then isChosen is true.
        lngSharedPreference.edit().putBoolean(PREF_KEY, isChosen).apply();
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish
        // drops this screen from the back stack.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    private void saveLocaleInPref(String locale) {
        isChosen = true;
        // MODE_PRIVATE limits the file to this app; using the application context avoids holding
        // the activity.
        lngSharedPreference = getApplicationContext().getSharedPreferences(LNG_PREFERENCE, Context.MODE_PRIVATE);

        // apply writes asynchronously, so the value is in memory at once while the disk write may
        // finish later.
        lngSharedPreference.edit().putString(LNG_KEY_PREF, locale).apply();
    }


}
