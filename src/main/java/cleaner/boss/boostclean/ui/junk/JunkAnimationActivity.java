/*
 * Plays a timed scan screen: two stacked images cross-fade every second while a value animator
 * walks an index over the dummy paths and writes each one into a label. When that animator ends,
 * it stops the fade loop through the shared canAnimate flag, returns RESULT_OK to the caller and
 * closes the activity.
 */
package cleaner.boss.boostclean.ui.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.utils.AnimUtils;

public class JunkAnimationActivity extends BaseActivity {

    private ImageView frameDown;
    private ImageView frameUp;
    /**
     * Sets the direction of the next cross-fade: true fades the lower frame in and the upper one
     * out, and each tick flips it.
     */
    private boolean anim = true;
    AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
    private TextView txtInfoOptimize;
    private boolean canAnimate = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_animation);
        frameDown = findViewById(R.id.im_frame_down);
        frameUp = findViewById(R.id.im_frame_up);
        txtInfoOptimize = findViewById(R.id.tv_scanning_info);
        setAnim();
        startFrameAnimation();
        startTextsAnimation();
    }

    private void setAnim() {
        fadeInAnim.setDuration(1000);
        fadeInAnim.setFillAfter(true);
        fadeOutAnim.setFillAfter(true);
        fadeOutAnim.setDuration(1000);
        // The lower frame starts with its image alpha at zero, so the upper frame is what shows
        // before the first fade.
        frameDown.setImageAlpha(0);

    }

    // Cross-fades the two frames every second; reschedules itself until the scan ends
    private void startFrameAnimation() {
        // canAnimate turns false when the text animation ends, so no new fades start or get
        // scheduled once finish() has been called.
        if (canAnimate) {
            if (anim) {
                frameDown.startAnimation(fadeInAnim);
                frameUp.startAnimation(fadeOutAnim);
            } else {
                frameUp.startAnimation(fadeInAnim);
                frameDown.startAnimation(fadeOutAnim);
            }
            anim = !anim;
            // The Handler is created on the main thread here, so each repeat runs there; the 1000
            // ms delay equals the fade duration, so a new fade starts as the previous one
            // completes.
            new Handler().postDelayed(this::startFrameAnimation, 1000);
        }
    }

    private void startTextsAnimation() {
        ValueAnimator animator = AnimUtils.getAnimValue(0, DummyTexts.getDummyTexts().size() - 1,
                6000, 0);

        // The cast to Integer requires the AnimUtils animator to emit integer values, and each
        // value is used directly as a list index from 0 to size minus 1.
        animator.addUpdateListener(animation -> setTexts((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                canAnimate = false;
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        animator.start();
    }

    private void setTexts(int i) {
        txtInfoOptimize.setText(DummyTexts.getDummyTexts().get(i));
    }


}
