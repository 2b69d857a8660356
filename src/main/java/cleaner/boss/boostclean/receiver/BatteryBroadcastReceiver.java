/*
 * Reads the battery level from each broadcast it receives and passes it to the listener supplied
 * at construction.
 */
package cleaner.boss.boostclean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    private OnReceiveListener listener;

    public BatteryBroadcastReceiver(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the "level" extra is absent, the listener receives 0. The listener must be non-null,
        // because it is called without a check.
        int newLevel = intent.getIntExtra("level", 0);
        listener.onReceive(newLevel);
    }

    public interface OnReceiveListener {
        void onReceive(int newLevel);
    }
}
