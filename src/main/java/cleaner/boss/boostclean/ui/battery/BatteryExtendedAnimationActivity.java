/*
 * Runs the power-saving animation. It turns Bluetooth off, then either opens the location settings
 * screen when GPS is on or starts the content animation straight away. The content animation
 * counts a percentage from 0 to 100 and checks each toggle in turn. It also passes brightness 50
 * to DeviceUtility. When the count ends, the activity returns RESULT_OK and finishes. The
 * "Extreme" mode makes the toggle buttons visible.
 */
package cleaner.boss.boostclean.ui.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cleaner.boss.boostclean.Constants;
import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.utils.AnimUtils;
import cleaner.boss.boostclean.utils.DeviceUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatteryExtendedAnimationActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView tvPercent;
    private LinearLayout togglesLayout;
    private List<ToggleButton> toggleButtons;
    /**
     * The same delay is given to the percentage animator. The toggles start 100 ms after it.
     */
    private static final int DELAY = 2000;
    /**
     * These must match the mode strings that BatteryExtendedActivity puts in the MODE extra.
     */
    private static final String Ultra = "Ultra";
    private static final String Extreme = "Extreme";
    public static final String MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_animation);
        progressBar = findViewById(R.id.progressBar);
        tvPercent = findViewById(R.id.tv_anim_percentage);
        togglesLayout = findViewById(R.id.layout_toggles);
        // setToggles must run before intentData, which loops over toggleButtons.
        setToggles();
        intentData();
        turnOffBluetooth();
        // Only the GPS provider is checked. If GPS is on, the animation waits until the settings
        // screen returns to onActivityResult.
        if (isLocationEnabled()) {
            turnOffLocation();
        } else {
            initContentAnim();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setToggles() {
        toggleButtons = new ArrayList<>();
        // Every child of layout_toggles must be a ToggleButton, or the cast throws.
        for (int i = 0; i < togglesLayout.getChildCount(); i++) {
            toggleButtons.add((ToggleButton) togglesLayout.getChildAt(i));
        }
    }

    private void intentData() {
        // MODE is required, or equals throws on null. Any value other than "Extreme" leaves the
        // toggles with their layout visibility.
        if (getIntent().getStringExtra(MODE).equals(Extreme)) {
            for (ToggleButton button : toggleButtons) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPercentageAnim() {
        tvPercent.setText(String.format(Locale.getDefault(), "%d%%", 0));

        ValueAnimator valueAnimator = AnimUtils.getAnimValue(0, 100,
                Constants.PROGRESSBAR_ANIM_DURATION, DELAY);
        valueAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            tvPercent.setText(String.format(Locale.getDefault(), "%d%%", progress));
            progressBar.setProgress(progress);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // BatteryExtendedActivity receives this RESULT_OK and passes it on to its own
                // caller.
                setResult(RESULT_OK);
                finish();
            }
        });
        valueAnimator.start();
    }

    private void initContentAnim() {
        initPercentageAnim();
        initTogglesAnim();
        setBrightness();
    }

    private void initTogglesAnim() {
        // This handler and the one created below are both made on the main thread, so every toggle
        // change runs on the UI thread.
        Handler handler = new Handler();

        // Check the toggles one after another, spread over the progress animation
        new Handler().postDelayed(() -> {
            for (int i = 0; i < toggleButtons.size(); i++) {
                ToggleButton button = toggleButtons.get(i);
                // Integer division spreads the toggles evenly. For example, with a duration of
                // 3000 and 4 toggles, the delays are 1, 751, 1501 and 2251 ms after the outer 2100
                // ms. With no toggles the loop body never runs, so there is no division by zero.
                handler.postDelayed(() -> {
                    button.setChecked(true);
                    // A single empty state set matches every state, so the accent tint applies
                    // whether the button is checked or not.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{new int[]{}},
                            new int[]{
                                    ContextCompat.getColor(this, R.color.colorAccent)
                            }
                    );
                    button.setButtonTintList(colorStateList);
                }, (Constants.PROGRESSBAR_ANIM_DURATION / toggleButtons.size()) * i + 1L);
            }
        }, DELAY + 100);
    }

    private void turnOffBluetooth() {
        DeviceUtility.turnOffBluetooth(this);
    }

    private void turnOffLocation() {
        if (isLocationEnabled()) {
            // Request code 1. The activity only opens the settings screen; the user decides
            // whether to turn location off.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager =
                (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The animation starts on any return, whatever the request or result code. This is reached
        // only through the location settings screen, because onCreate starts the animation itself
        // when GPS is off.
        initContentAnim();
    }

    private void setBrightness() {
        // The value 50 is passed unchanged to DeviceUtility.setBrightness.
        DeviceUtility.setBrightness(this,50);
    }
}
