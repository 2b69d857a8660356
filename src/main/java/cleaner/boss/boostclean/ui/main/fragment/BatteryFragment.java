/*
 * Shows the battery level in a circular wave view and derives a base remaining time of seven times
 * that level, plus three mode times at 1.3, 1.5 and 2 times the base. A battery receiver is
 * created in onCreate, registered in onStart and unregistered in onStop. Its listener writes
 * straight into the views found in onViewCreated, which the fragment lifecycle runs before
 * onStart. Each mode button opens a saver screen for a result, and an OK result puts that mode's
 * time in the main label. Once any result has come back, later broadcasts no longer overwrite that
 * label.
 */
package cleaner.boss.boostclean.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.receiver.BatteryBroadcastReceiver;
import cleaner.boss.boostclean.ui.battery.BatteryExtendedActivity;
import cleaner.boss.boostclean.ui.battery.BatterySaverNormalActivity;
import cleaner.boss.boostclean.ui.main.FragmentInteraction;
import cleaner.boss.boostclean.ui.main.utils.LocaleUtils;
import cleaner.boss.boostclean.utils.TimeUtils;

import java.util.Locale;

import me.itangqi.waveloadingview.WaveLoadingView;

public class BatteryFragment extends Fragment {

    public static final String TAG = "BatteryFragment";
    private FragmentInteraction mListener;

    /**
     * The main remaining-time label, then one label per saver mode, all filled by the receiver
     * listener.
     */
    private TextView changingTime, normalChargeTime, ultraChargeTime, extremeChargeTime;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to pick
     * the mode's multiplier.
     */
    private static final int NORMAL = 0;
    private static final int ULTRA = 1;
    private static final int EXTREME = 2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private BatteryBroadcastReceiver batteryBroadcastReceiver;

    /**
     * Set on the first activity result, whatever its result code. From then on the listener leaves
     * changingTime alone, so a chosen mode's time is not replaced by the next battery broadcast.
     */
    private boolean isResultCame = false;

    /**
     * Seven times the last battery level, also read by the click handlers and onActivityResult. It
     * stays 0 until the listener has run once.
     */
    private int timeRemainingDefault;

    private Locale locale;

    private WaveLoadingView mWaveLoadingView;

    /**
     * Example for level 50: base 350, normal 350 + (int) 105.0 = 455, ultra 350 + (int) 175.0 =
     * 525, extreme 700. The (int) cast drops the fraction, so level 1 gives 7 + (int) 2.1 = 9 for
     * normal.
     */
    private BatteryBroadcastReceiver.OnReceiveListener onReceiveListener = batteryLevel -> {

        // "%s%%" prints the level followed by a literal percent sign, so 50 becomes "50%".
        mWaveLoadingView.setCenterTitle(String.format("%s%%", batteryLevel));
        mWaveLoadingView.setProgressValue(batteryLevel);
        timeRemainingDefault = batteryLevel * 7;
        if (!isResultCame) {
            changingTime.setText(TimeUtils.getTimeFromNumbers
                    (timeRemainingDefault, locale, getString(R.string.h), getString(R.string.m)));
        }
        normalChargeTime.setText(TimeUtils.getTimeFromNumbers
                (timeRemainingDefault+(int)((timeRemainingDefault)*0.3), locale, getString(R.string.h), getString(R.string.m)));
        ultraChargeTime.setText(TimeUtils.getTimeFromNumbers
                (timeRemainingDefault+(int)((timeRemainingDefault)*0.5), locale, getString(R.string.h), getString(R.string.m)));
        extremeChargeTime.setText(TimeUtils.getTimeFromNumbers
                (timeRemainingDefault+timeRemainingDefault, locale, getString(R.string.h), getString(R.string.m)));
    };

    public void setFragmentInteraction(FragmentInteraction listener) {
        mListener = listener;
    }

    private String mParam1;
    private String mParam2;



    public BatteryFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle, so the system keeps them when it recreates the
     * fragment; onCreate reads them back.
     */
    public static BatteryFragment newInstance(String param1, String param2) {
        BatteryFragment fragment = new BatteryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // One receiver per fragment instance, built here so it already exists when onStart
        // registers it.
        batteryBroadcastReceiver = new BatteryBroadcastReceiver(onReceiveListener);
        // Read once and handed to every time-format call in this fragment.
        locale = LocaleUtils.getLocale(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_battery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once instead of waiting for the next change.
        getActivity().registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must stay paired with the registration in onStart: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(batteryBroadcastReceiver);
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_battery_normal).setOnClickListener(v -> normalBtnClicked());
        view.findViewById(R.id.btn_battery_ultra).setOnClickListener(v -> ultraBtnClicked());
        view.findViewById(R.id.btn_battery_extreme).setOnClickListener(v -> extremeBtnClicked());
        changingTime = view.findViewById(R.id.tv_time_remain);
        normalChargeTime = view.findViewById(R.id.normal_time_remain);
        ultraChargeTime = view.findViewById(R.id.ultra_time_remain);
        extremeChargeTime = view.findViewById(R.id.extreme_time_remain);
        initWaving(view);
    }

    private void normalBtnClicked() {
        // The normal-mode screen gets no extras, unlike the other two modes.
        startActivityForResult(new Intent(getContext(), BatterySaverNormalActivity.class), NORMAL);
    }

    private void ultraBtnClicked() {
        Intent batteryExtendedIntent = new Intent(getContext(), BatteryExtendedActivity.class);
        batteryExtendedIntent.putExtra(BatteryExtendedActivity.TITLE_MODE, "Ultra");
        // BATTERY_DIF carries the same 1.5× figure the listener shows in the ultra label.
        batteryExtendedIntent.putExtra(BatteryExtendedActivity.BATTERY_DIF, timeRemainingDefault + (int) ((timeRemainingDefault) * 0.5));
        startActivityForResult(batteryExtendedIntent, ULTRA);
    }

    private void extremeBtnClicked() {
        Intent batteryExtendedIntent = new Intent(getContext(), BatteryExtendedActivity.class);
        batteryExtendedIntent.putExtra(BatteryExtendedActivity.TITLE_MODE, "Extreme");
        // timeRemainingDefault * 2 equals the base + base figure used for the extreme label.
        batteryExtendedIntent.putExtra(BatteryExtendedActivity.BATTERY_DIF, timeRemainingDefault * 2);
        startActivityForResult(batteryExtendedIntent, EXTREME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result code is checked, so a cancelled screen also stops the listener
        // from updating the main label.
        isResultCame = true;
        if (resultCode == Activity.RESULT_OK) {
            // Each request code picks the multiplier of its mode label; any other code leaves the
            // label unchanged.
            switch (requestCode) {
                case NORMAL:
                    changingTime.setText(TimeUtils.getTimeFromNumbers(timeRemainingDefault + (int) ((timeRemainingDefault) * 0.3), locale, getString(R.string.h), getString(R.string.m)));
                    break;
                case ULTRA:
                    changingTime.setText(TimeUtils.getTimeFromNumbers(timeRemainingDefault + (int) ((timeRemainingDefault) * 0.5), locale, getString(R.string.h), getString(R.string.m)));
                    break;
                case EXTREME:
                    changingTime.setText(TimeUtils.getTimeFromNumbers(timeRemainingDefault+timeRemainingDefault, locale, getString(R.string.h), getString(R.string.m)));
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference handed in through setFragmentInteraction.
        mListener = null;
    }

    /**
     * Shape, title size and wave settings are applied before startAnimation; the centre title and
     * progress are filled in later by the receiver listener.
     */
    private void initWaving(View view) {
        mWaveLoadingView = view.findViewById(R.id.view_battery_circle);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        mWaveLoadingView.setCenterTitleSize(24);
        mWaveLoadingView.setWaveShiftRatio(110);
        mWaveLoadingView.setAmplitudeRatio(20);
        mWaveLoadingView.startAnimation();
    }

    interface OnFragmentInteractionListener extends FragmentInteraction {
    }
}
