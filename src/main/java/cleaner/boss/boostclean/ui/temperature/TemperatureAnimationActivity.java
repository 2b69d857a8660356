/*
 * Plays a chain of fade-outs and then hands a temperature back to the activity that started it.
 * onCreate fades the red image over 3000 ms. When that ends, its listener hides the red image and
 * fades the white one. The white listener then hides that image, shows a random temperature
 * between 24 and 27 with one decimal, and three seconds later finishes with RESULT_OK and the
 * value in the result Intent. The blue image is looked up but not animated here.
 */
package cleaner.boss.boostclean.ui.temperature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.utils.AnimUtils;
import cleaner.boss.boostclean.utils.NumberUtils;

import java.util.Locale;

public class TemperatureAnimationActivity extends BaseActivity {
    /**
     * Key of the result extra; its value is the formatted temperature string, not a number.
     */
    public final static String Temperature = "temperature";
    private TextView tvCooledLevel;

    private ImageView coolerImageRed;
    private ImageView coolerImageWhite;
    private ImageView coolerImageBlue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_animation);

        tvCooledLevel = findViewById(R.id.tv_temperature_info);

        coolerImageRed = findViewById(R.id.im_cooler_red);
        coolerImageWhite = findViewById(R.id.im_cooler_white);
        coolerImageBlue = findViewById(R.id.im_cooler_blue);

        setAnim(coolerImageRed, redImageAnimListener);
    }

    /**
     * Each call loads a fresh 3000 ms fade-out. The listener is attached right after the animation
     * is set, before the view next draws and the animation starts, so no callback is missed.
     */
    private void setAnim(View view, Animation.AnimationListener listener) {
        Animation animation;
        animation = AnimUtils.getFadeOutAnimation(this, 3000);
        view.setAnimation(animation);
        animation.setAnimationListener(listener);
    }

    /**
     * Runs after the red fade: GONE takes the red image out of the layout before the white fade
     * starts, which makes each fade strictly follow the one before.
     */
    private Animation.AnimationListener redImageAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            coolerImageRed.setVisibility(View.GONE);
            setAnim(coolerImageWhite, whiteImageAnimListener);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Ends the chain: the white fade's end shows the result and schedules the exit.
     */
    private Animation.AnimationListener whiteImageAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            coolerImageWhite.setVisibility(View.GONE);

            // For example, a random 25.437 becomes "25.4". Locale.getDefault() may use a comma as
            // the decimal sign, and that same string is both shown and returned.
            String temperature = String.format(Locale.getDefault(), "%1.1f",
                    NumberUtils.randFloat(24F, 27F));
            tvCooledLevel.setTextColor(getResources().getColor(R.color.colorAccent));
            tvCooledLevel.setText(String.format(getString(R.string.cooled_cpu_percent), temperature,
                    getString(R.string.celsius)));

            // A Handler built with no Looper uses the current thread's looper; animation callbacks
            // arrive on the main thread, so the delayed result runs there too after the text has
            // been visible for three seconds.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra(Temperature, temperature);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }, 3000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
