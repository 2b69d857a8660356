/*
 * Shows how much extra battery time a chosen power-saving mode would give. It reads the duration
 * from BATTERY_DIF and the mode from TITLE_MODE. The apply button starts
 * BatteryExtendedAnimationActivity with the mode. When that activity returns RESULT_OK, this
 * screen returns RESULT_OK to its own caller and closes.
 */
package cleaner.boss.boostclean.ui.battery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.BaseActivity;
import cleaner.boss.boostclean.ui.main.utils.LocaleUtils;
import cleaner.boss.boostclean.utils.TimeUtils;

import java.util.Locale;

public class BatteryExtendedActivity extends BaseActivity {
    /**
     * Extra keys that a caller must fill when starting this activity.
     */
    public static final String BATTERY_DIF = "battery_dif";
    public static final String TITLE_MODE = "title_mode";
    private TextView tvModeTitle, tvBatteryDifInfo, tvBatteryCount;
    private int batteryDif;
    private String titleName, mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_battery);
        tvModeTitle = findViewById(R.id.tv_mode_title);
        tvBatteryCount = findViewById(R.id.tv_battery_count);
        tvBatteryDifInfo = findViewById(R.id.tv_battery_dif_time);
        getIntentData();
        setValues();
    }

    private void setValues() {
        Locale locale = LocaleUtils.getLocale(this);
        tvModeTitle.setText(titleName);
        // TimeUtils formats the same duration twice. One copy is shown in parentheses under the
        // "add" text, and the other is inserted into the extended_battery template.
        tvBatteryCount.setText(String.format("%s\n(%s)", getString(R.string.add), TimeUtils.getTimeFromNumbers(batteryDif, locale, getString(R.string.h), getString(R.string.m))));
        tvBatteryDifInfo.setText(String.format(getString(R.string.extended_battery), TimeUtils.getTimeFromNumbers(batteryDif, locale, getString(R.string.h), getString(R.string.m))));
    }

    private void getIntentData() {
        batteryDif = getIntent().getIntExtra(BATTERY_DIF, 0);
        // TITLE_MODE must be present, because a missing extra yields null and equals then throws.
        // Any value other than "Ultra" selects Extreme.
        if (getIntent().getStringExtra(TITLE_MODE).equals("Ultra")) {
            titleName = getString(R.string.ultra_power_saving);
            mode = "Ultra";
        } else {
            titleName = getString(R.string.extreme_power_saving);
            mode = "Extreme";
        }
    }

    public void onApplyButtonClicked(View view) {
        Intent intent = new Intent(this, BatteryExtendedAnimationActivity.class);
        intent.putExtra(BatteryExtendedAnimationActivity.MODE, mode);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user backs out of the animation or it returns any other result, this screen stays
        // open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
