/*
 * Changes device state for the app: one activity's window brightness and the Bluetooth radio.
 */
package cleaner.boss.boostclean.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

public final class DeviceUtility {

    /**
     * Maps a 0 to 255 level onto the window's 0.0 to 1.0 scale; for example, 128 gives about
     * 0.502. Only this activity's window changes, not the system brightness setting.
     */
    public static void setBrightness(Activity activity, int brightnessLevel) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = (float) brightnessLevel / 255;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * A missing adapter means the device has no Bluetooth, so only a short toast is shown.
     * Otherwise, disable() is asked to start turning the radio off only when it is on.
     */
    public static void turnOffBluetooth(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(context.getApplicationContext(), "Bluetooth Not Supported",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
            }
        }
    }

}
