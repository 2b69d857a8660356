/*
 * Displays used RAM, total RAM and a process figure read from ActivityManager.MemoryInfo, with the
 * process size and percentage partly random, and lets one click "optimize" them. The getters both
 * return their values and cache them in the upper-case fields. getRAMUsagePercent and the click
 * handler read those caches, so each getter must run before its field is used. A click lowers the
 * cached figures by one random amount, starts a looping wave and a two-second progress bar
 * animation, and posts a delayed task on the main-thread handler that pauses the wave and writes
 * the new figures. onDetach removes that pending task and cancels the wave.
 */
package cleaner.boss.boostclean.ui.main.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cleaner.boss.boostclean.R;

import java.text.DecimalFormat;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

public class ChargerFragment extends Fragment {
    public static final String TAG = "ChargeFragment";
    /**
     * One animator runs from 0 to 1 every three seconds, repeating forever, and moves both wave
     * views. It is configured in initAnimation, started and paused by startWaveAnimation, and
     * cancelled in onDetach.
     */
    final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    // Handler() binds to the looper of the creating thread, here the main thread, so the view
    // updates run on the UI thread.
    private final Handler handler = new Handler();
    private OnFragmentInteractionListener mListener;
    private LinearLayout storageFoundLayout;
    private ProgressBar progressBar;
    private Button optimizerButton;

    private View chargerSeenWaveView, chargerUnSeenWaveView;
    private TextView optimizedSizeTextView, ramSizeTextView, ramUsagePercentTextView, processPercentTextView, processSizeTextView;
    /**
     * Prints at most two decimals and drops trailing zeros, so 4.096 shows as "4.1".
     */
    private DecimalFormat twoDigitsAfterPoint = new DecimalFormat("#.##");
    /**
     * Matches the 2000 ms duration in startProgressAnimation, so the new figures appear as the bar
     * stops.
     */
    private final long MILLISECONDS = 2000;
    /**
     * Caches written by the getters and read by getRAMUsagePercent, optimizeSizes and the click
     * handler. They hold 0 until their getter first runs.
     */
    private double RAM_TOTAL_SIZE = 0;
    private long RAM_USAGE_SIZE = 0;
    private long PROCESSES_USAGE_SIZE = 0;
    private int RAM_USAGE_PERCENT = 0;
    private int PROCESSES_USAGE_PERCENT = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    public ChargerFragment() {
    }

    public static ChargerFragment newInstance(String param1, String param2) {
        ChargerFragment fragment = new ChargerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charger, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(view);
        initAnimation();
        // Java evaluates arguments left to right, so getUsedRAMSize fills RAM_USAGE_SIZE and
        // getTotalRAMSize fills RAM_TOTAL_SIZE before getRAMUsagePercent reads them below.
        ramSizeTextView.setText(getString(R.string.mb_gb, getUsedRAMSize(), twoDigitsAfterPoint.format(getTotalRAMSize())));
        // getRunningProcessesSize queries used RAM three more times and caches
        // PROCESSES_USAGE_SIZE, which a click later lowers.
        processSizeTextView.setText(getString(R.string.mb_gb, getRunningProcessesSize(), twoDigitsAfterPoint.format(getTotalRAMSize())));
        // Also caches PROCESSES_USAGE_PERCENT, which optimizeSizes scales down.
        processPercentTextView.setText(String.format(Long.toString(getRunningProcessesPercent())));
        ramUsagePercentTextView.setText(getString(R.string.percent, getRAMUsagePercent(),"%"));
        optimizedSizeTextView.setText(String.format(Long.toString(getUsedRAMSize())));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Results still pending would reach a detached fragment, and the wave would run on.
        handler.removeCallbacksAndMessages(null);
        animator.cancel();
    }

    private void init(View view) {
        optimizerButton = view.findViewById(R.id.action_optimize_charger_fragment);
        optimizerButton.setOnClickListener(optimizeClickListener);
        optimizedSizeTextView = view.findViewById(R.id.text_optimizing_mb_charger_fragment);
        ramSizeTextView = view.findViewById(R.id.text_ram_size_charger_fragment);
        ramUsagePercentTextView = view.findViewById(R.id.text_ram_percent_charger_fragment);
        processPercentTextView = view.findViewById(R.id.text_process_percent_charger_fragment);
        processSizeTextView = view.findViewById(R.id.text_process_size_charger_fragment);
        chargerSeenWaveView = view.findViewById(R.id.view_waves_seen_charger_fragment);
        chargerUnSeenWaveView = view.findViewById(R.id.view_waves_unseen_charger_fragment);
        storageFoundLayout = view.findViewById(R.id.layout_storage_found_charger_fragment);
        progressBar = view.findViewById(R.id.progressBar);
    }

    // Used RAM in MB
    private long getUsedRAMSize() {
        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity.
        ActivityManager actManager = (ActivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        long availableMemory = memInfo.availMem;
        // Integer division rounds down to whole MB. For example, 4 GiB total with 1 GiB available
        // gives 3072.
        RAM_USAGE_SIZE = (totalMemory - availableMemory) / (1024*1024);
        return RAM_USAGE_SIZE;
    }

    // Estimated as the used RAM minus a random quarter to half of it
    private long getRunningProcessesSize() {
        // nextInt excludes its upper bound, and each getUsedRAMSize call reads memory afresh. With
        // 3072 used, it subtracts 768 to 1535, giving 1537 to 2304. nextInt throws
        // IllegalArgumentException when the bounds are equal, as with 1 MB used (0 and 0).
        PROCESSES_USAGE_SIZE = getUsedRAMSize() - ThreadLocalRandom.current().nextInt((int) getUsedRAMSize() / 4, (int) getUsedRAMSize() / 2);
        return PROCESSES_USAGE_SIZE;
    }

    // Total RAM in units of 1000 MB
    private double getTotalRAMSize() {
        ActivityManager actManager = (ActivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        // Divides bytes by 1048576 × 1000, so 4294967296 bytes gives 4.096.
        RAM_TOTAL_SIZE = (double) totalMemory / (1048576L*1000);
        return RAM_TOTAL_SIZE;

    }

    private int getRunningProcessesPercent() {
        // The upper bound is excluded, so the value is 7 to 11.
        PROCESSES_USAGE_PERCENT = ThreadLocalRandom.current().nextInt(7, 12);
        return PROCESSES_USAGE_PERCENT;
    }

    private int getRAMUsagePercent() {
        // RAM_USAGE_SIZE / 1000 is long division and drops the remainder before the comparison:
        // 3072 gives 3, which is not above 4.096, so the else branch runs.
        if ((RAM_USAGE_SIZE / 1000) > RAM_TOTAL_SIZE) {
            RAM_USAGE_PERCENT = 100;
        } else {
            // Example: (3072 / 4.096) × 0.10 = 75.0, cast to 75.
            RAM_USAGE_PERCENT = (int) ((RAM_USAGE_SIZE / RAM_TOTAL_SIZE) * 0.10);
        }
        return RAM_USAGE_PERCENT;
    }

    /**
     * Runs once per view, because the click disables the button and nothing enables it again.
     */
    private void optimizeSizes() {
        // The upper bound is excluded, so 50 to 149 MB is taken off both sizes.
        long randomVal = ThreadLocalRandom.current().nextInt(50, 150);
        RAM_USAGE_SIZE = RAM_USAGE_SIZE - randomVal;
        PROCESSES_USAGE_SIZE = PROCESSES_USAGE_SIZE - randomVal;
        // int × long is computed in long and then truncated. Adding randomVal back gives the size
        // before the subtraction. For example, percent 10 and size 2000 lowered by 100 give 10 ×
        // 1900 / 2000 = 9.
        PROCESSES_USAGE_PERCENT = (int) ((PROCESSES_USAGE_PERCENT * PROCESSES_USAGE_SIZE) / (PROCESSES_USAGE_SIZE + randomVal));
    }


    private View.OnClickListener optimizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            optimizeSizes();
            optimizerButton.setEnabled(false);
            optimizerButton.setText(getString(R.string.optimizing));
            startWaveAnimation(true);
            // Example: 1900 × 100 / (4.096 × 1000) = 46.38, cast to 46, so the bar moves from 75
            // to 46.
            startProgressAnimation((int) (PROCESSES_USAGE_SIZE * 100 / (RAM_TOTAL_SIZE * 1000)));

            // Runs on the main thread after MILLISECONDS; onDetach removes it if the fragment
            // detaches first.
            handler.postDelayed(() -> {
                startWaveAnimation(false);
                // getTotalRAMSize refreshes RAM_TOTAL_SIZE before getRAMUsagePercent reads it. For
                // example, 2972 MB gives (2972 / 4.096) × 0.10 = 72.56, shown as 72.
                ramSizeTextView.setText(getString(R.string.mb_gb, RAM_USAGE_SIZE, twoDigitsAfterPoint.format(getTotalRAMSize())));
                ramUsagePercentTextView.setText(getString(R.string.percent, getRAMUsagePercent(),"%"));
                processPercentTextView.setText(String.format(Long.toString(PROCESSES_USAGE_PERCENT)));
                // Uses the cached total rather than querying memory again.
                processSizeTextView.setText(getString(R.string.mb_gb, PROCESSES_USAGE_SIZE, twoDigitsAfterPoint.format(RAM_TOTAL_SIZE)));
                optimizedSizeTextView.setText(String.format(Long.toString(RAM_USAGE_SIZE)));
                optimizerButton.setText(getString(R.string.optimized));
            }, MILLISECONDS);
        }
    };

    private void initAnimation() {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(3000);

        // Each frame, the value slides the seen wave across one of its own widths, and the unseen
        // wave trails it by 0.995 of that width to cover the gap. With width 1000 and value 0.5,
        // the offsets are 500 and -495. Widths are read on every frame, so layout changes take
        // effect.
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            float seenWaveTranslation = value * chargerSeenWaveView.getWidth();
            chargerSeenWaveView.setTranslationX(seenWaveTranslation);
            chargerUnSeenWaveView.setTranslationX(seenWaveTranslation - (float) (chargerSeenWaveView.getWidth() * 0.995));
        });
    }

    /**
     * pause keeps the current offsets; a later start runs the animation again from value 0.
     */
    private void startWaveAnimation(boolean start) {
        if (start) animator.start();
        else animator.pause();
    }

    private void startProgressAnimation(int percent) {
        // This local animator is separate from the wave field. It always starts the bar at 75,
        // whatever its current progress, and animates it through the "progress" property setter.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 75, percent);
        animator.setDuration(2000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
