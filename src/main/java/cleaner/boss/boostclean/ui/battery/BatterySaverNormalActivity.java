/*
 * Plays the normal battery-saver animation. After DELAY, a percentage counts from 0 to 100 and the
 * single brightness toggle is checked and tinted. When the count ends, the activity returns
 * RESULT_OK to its caller and finishes. No device setting is changed here; the toggle is only
 * visual.
 */
package cleaner.boss.boostclean.ui.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import cleaner.boss.boostclean.Constants;
import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.utils.AnimUtils;

import java.util.Locale;

public class BatterySaverNormalActivity extends BaseActivity {
    /**
     * The same value is used for the toggle's post delay and as the animator's delay argument, so
     * the toggle flips as the count begins.
     */
    private static final int DELAY = 2000;
    private ToggleButton btnToggle;
    private TextView tvPercent;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver_normal);
        progressBar = findViewById(R.id.progressBar);
        tvPercent = findViewById(R.id.tv_percentage);
        btnToggle = findViewById(R.id.btn_toggle_brightness);
        initPercentageAnim();
        initToggleAnim();
    }

    private void initToggleAnim() {
        new Handler().postDelayed(() -> {
            btnToggle.setChecked(true);
            // A single empty state set matches every state, so the accent tint shows whatever the
            // button's state.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{
                            ContextCompat.getColor(this, R.color.colorAccent)
                    }
            );
            btnToggle.setButtonTintList(colorStateList);
        },DELAY);
    }

    private void initPercentageAnim() {
        // Shows 0% at once, so the text is not blank while the animator waits for DELAY.
        tvPercent.setText(String.format(Locale.getDefault(), "%d%%", 0));

        ValueAnimator valueAnimator = AnimUtils.getAnimValue(0, 100,
                Constants.PROGRESSBAR_ANIM_DURATION,DELAY);
        valueAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            tvPercent.setText(String.format(Locale.getDefault(), "%d%%", progress));
            progressBar.setProgress(progress);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller learns that the animation completed through RESULT_OK, and the screen
                // then closes by itself.
                setResult(RESULT_OK);
                finish();
            }
        });
        valueAnimator.start();
    }
}
