/*
 * Builds animations with a length chosen by the caller. The three view-animation getters load an
 * XML animation resource and replace its duration, so the resource's own duration is overridden.
 * The two animator builders return configured animators that have not been started, leaving
 * start() and listeners to the caller.
 */
package cleaner.boss.boostclean.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import cleaner.boss.boostclean.R;

public final class AnimUtils {
    private AnimUtils() {
    }

    /**
     * Each call loads a new Animation instance, so two views never share one through these
     * getters.
     */
    public static Animation getBottomUpAnimation(Context context, long duration) {
        Animation bottom = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        bottom.setDuration(duration);
        return bottom;
    }

    public static Animation getFadeInAnimation(Context context, long duration) {
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeIn.setDuration(duration);
        return fadeIn;
    }

    public static Animation getFadeOutAnimation(Context context, long duration) {
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setDuration(duration);
        return fadeOut;
    }

    /**
     * Animates the ProgressBar's "progress" property, which ObjectAnimator drives through
     * setProgress(int). For example, start 0, stop 100, duration 1000 and delay 500 wait half a
     * second and then fill the bar in one second.
     */
    public static ObjectAnimator progressAnim(ProgressBar pb, int start, int stop, long duration,
                                              int delay) {
        ObjectAnimator progressAnimation;
        progressAnimation = ObjectAnimator.ofInt(pb, "progress", start, stop);
        progressAnimation.setStartDelay(delay);
        progressAnimation.setDuration(duration);
        return progressAnimation;
    }

    /**
     * Produces int values from start to stop; the caller reads them with getAnimatedValue() in an
     * update listener.
     */
    public static ValueAnimator getAnimValue(int start, int stop, long duration, long delay) {
        ValueAnimator anim = ValueAnimator.ofInt(start, stop);

        anim.setDuration(duration);
        anim.setStartDelay(delay);

        return anim;
    }
}
