/*
 * Shows a splash screen where one view slides up and a title fades in over two seconds, then opens
 * the next screen. onCreate binds the views, starts both animations and posts openNextScreen on a
 * Handler, and onDestroy drops that post. openNextScreen reads a boolean from a private
 * preferences file. It opens the language picker when that value is false or absent, otherwise the
 * main screen, and then finishes so the splash is not left behind.
 */
package cleaner.boss.boostclean.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.ui.main.MainActivity;
import cleaner.boss.boostclean.ui.select.SelectLanguageActivity;
import cleaner.boss.boostclean.utils.AnimUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Length of both animations in milliseconds (2000); the delay before leaving adds 1000 to it.
     */
    private final long SPLASH_DURATION = 2 * 1000;

    /**
     * Name of the preferences file whose flag picks the next screen; this class only reads that
     * flag, so it stays false until other code writes true.
     */
    private final String LNG_PREFERENCE = "lng_pref";
    private final String PREF_KEY = "is_entered";

    private TextView mTitleTv;
    private View mRocketView;

    private SharedPreferences lngSharedPreference;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        init();

        startAnimation();

        // 3000 ms is the 2000 ms animation plus one second with the final frame held. The Handler
        // runs on the main thread, where the activity is created.
        handler.postDelayed(this::openNextScreen, SPLASH_DURATION + 1000);
    }

    @Override
    protected void onDestroy() {
        // Left before the delay ran out: open no screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        mRocketView = findViewById(R.id.view_splash_activity_rocket);
        mTitleTv = findViewById(R.id.tv_title_splash_activity);
    }

    /**
     * Both animations get the same duration, so they finish together. The title is made visible
     * whatever visibility the layout gives it, so its fade-in can be seen.
     */
    private void startAnimation() {
        Animation bottomUp = AnimUtils.getBottomUpAnimation(this, SPLASH_DURATION);
        Animation fadeIn = AnimUtils.getFadeInAnimation(this, SPLASH_DURATION);
        mRocketView.setAnimation(bottomUp);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setAnimation(fadeIn);
    }

    private void openNextScreen() {
        Intent intent;

        if (!isLanguageActivityDemonstrated()) {
            intent = new Intent(SplashActivity.this, SelectLanguageActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }

        // CLEAR_TOP removes any activities above an existing instance of the target in this task;
        // finish() then takes the splash off the stack so Back cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * getBoolean returns the default false when the file or key does not exist yet, so a first
     * launch goes to language selection.
     */
    private boolean isLanguageActivityDemonstrated() {
        lngSharedPreference = getApplicationContext().getSharedPreferences(LNG_PREFERENCE,
                Context.MODE_PRIVATE);
        return lngSharedPreference.getBoolean(PREF_KEY, false);
    }
}
