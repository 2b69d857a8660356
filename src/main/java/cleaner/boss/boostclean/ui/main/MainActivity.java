/*
 * Hosts the app's four feature screens as fragments in one container and swaps them when the
 * bottom bar reports a tab. Each tab handler keeps an added fragment alive, finding it again by
 * tag, showing it and hiding the one in activeFragment, so switching tabs keeps each screen's
 * state instead of recreating it. onCreate hides any fragments the manager restored, then
 * constructs the bar, which selects the Ship tab at once and so shows the charger screen during
 * startup. It also applies the stored language choice and implements FragmentInteraction with
 * empty callbacks.
 */
package cleaner.boss.boostclean.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.ui.main.fragment.BatteryFragment;
import cleaner.boss.boostclean.ui.main.fragment.ChargerFragment;
import cleaner.boss.boostclean.ui.main.fragment.JunkFragment;
import cleaner.boss.boostclean.ui.main.fragment.TemperatureFragment;
import cleaner.boss.boostclean.ui.main.utils.LocaleUtils;
import cleaner.boss.boostclean.ui.select.SelectLanguageActivity;

import java.util.Locale;

public class MainActivity extends BaseActivity implements FragmentInteraction {

    private TextView mTextMessage;
    private Fragment activeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the framework throws; the
        // full-screen flag is set at the same point, so the layout is inflated into a title-less,
        // full-screen window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        mTextMessage = findViewById(R.id.tv_title_main);

        // After a recreation the manager restores the tab fragments as they were. They are
        // hidden, so only the tab that the bar selects below shows.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.hide(fragment);
        }
        restored.commit();

        View bottomNavBarLayout = findViewById(R.id.layout_custom_bottom_nav);
        // The bar's constructor calls the listener for Ship right away, which adds or shows the
        // charger fragment; mOnNavItemSelectListener is already assigned because field
        // initializers run before onCreate.
        new BottomNavigationBar(bottomNavBarLayout, mOnNavItemSelectListener);
        setLocale();
        // A second bar on the same layout replaces the click handlers set by the first; its
        // initial Ship call finds ChargerFragment already active and makes no transaction.
        new BottomNavigationBar(bottomNavBarLayout, mOnNavItemSelectListener);
    }

    private BottomNavigationBar.NavigationListener mOnNavItemSelectListener = item -> {
        switch (item) {
            case Ship:
                showChargeBooster();
                break;
            case Battery:
                showBatterySaver();
                break;
            case Temperature:
                showTemperature();
                break;
            case Trash:
                showJunk();
                break;
            default:
        }
    };

    private void showChargeBooster() {
        // activeFragment is null on first use, which fails the instanceof check, so the first
        // selection always goes ahead.
        if (!(activeFragment instanceof ChargerFragment)) {
            mTextMessage.setText(R.string.optimizer);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag looked up here must match the one passed to add below, or every visit would
            // add another ChargerFragment to the container.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChargeFragment");

            if (fragment == null) {
                fragment = ChargerFragment.newInstance("", "");
                transaction.add(R.id.layout_container, fragment, "ChargeFragment");
            } else {
                transaction.show(fragment);
            }
            // Hiding and showing in one transaction makes the swap a single step; activeFragment
            // is null only before the first tab has been shown.
            if (activeFragment != null) {
                transaction.hide(activeFragment);
            }

            transaction.commit();
            activeFragment = fragment;

        }
    }

    private void showBatterySaver() {
        if (!(activeFragment instanceof BatteryFragment)) {
            mTextMessage.setText(R.string.battery_saver);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("BatteryFragment");

            if (fragment == null) {
                fragment = BatteryFragment.newInstance("", "");
                ((BatteryFragment) fragment).setFragmentInteraction(this);

                transaction.add(R.id.layout_container, fragment, "BatteryFragment");
            } else {
                transaction.show(fragment);
            }
            if (activeFragment != null) {
                transaction.hide(activeFragment);
            }

            transaction.commit();
            activeFragment = fragment;

        }
    }

    private void showTemperature() {
        if (!(activeFragment instanceof TemperatureFragment)) {
            mTextMessage.setText(R.string.cpu_cooler);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("TemperatureFragment");

            if (fragment == null) {
                fragment = TemperatureFragment.newInstance("", "");
                transaction.add(R.id.layout_container, fragment, "TemperatureFragment");
            } else {
                transaction.show(fragment);
            }
            if (activeFragment != null) {
                transaction.hide(activeFragment);
            }

            transaction.commit();
            activeFragment = fragment;
        }
    }

    private void showJunk() {
        if (!(activeFragment instanceof JunkFragment)) {
            mTextMessage.setText(R.string.junk_cleaner);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("JunkFragment");

            if (fragment == null) {
                fragment = JunkFragment.newInstance("", "");
                transaction.add(R.id.layout_container, fragment, "JunkFragment");
            } else {
                transaction.show(fragment);
            }
            if (activeFragment != null) {
                transaction.hide(activeFragment);
            }
            transaction.commit();
            activeFragment = fragment;
        }
    }

    private void setLocale() {
        String locale = getApplicationContext().getSharedPreferences(SelectLanguageActivity.LNG_PREFERENCE,
                Context.MODE_PRIVATE).getString(SelectLanguageActivity.LNG_KEY_PREF, "en");
        // Russian gets an explicit country, giving ru_RU; every other stored code becomes a
        // language-only Locale.
        if (locale.equals("ru")) {
            LocaleUtils.setLocale(this, new Locale("ru", "RU"));
        }
        else {
            LocaleUtils.setLocale(this, new Locale(locale));

        }

    }

    @Override
    public void showMainContent() {
    }

    @Override
    public void hideMainContent() {
    }
}
