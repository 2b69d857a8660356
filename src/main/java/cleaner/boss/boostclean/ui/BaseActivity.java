package cleaner.boss.boostclean.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cleaner.boss.boostclean.ui.main.utils.LocaleUtils;
import cleaner.boss.boostclean.ui.select.SelectLanguageActivity;

import java.util.Locale;

/**
 * Every screen comes up in the language stored by the picker, "en" if none is stored.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String locale = getApplicationContext().getSharedPreferences(SelectLanguageActivity.LNG_PREFERENCE,
                Context.MODE_PRIVATE).getString(SelectLanguageActivity.LNG_KEY_PREF, "en");
        LocaleUtils.setLocale(this, new Locale(locale));
        super.onCreate(savedInstanceState);
    }
}
