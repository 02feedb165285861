/*
 * Listens for Bluetooth adapter state broadcasts and reads the new state from the intent. For the
 * fully-off and fully-on states it notifies the listener set through setMyBleListener, if one is
 * set, and then logs. Transitional states are only logged.
 */
package com.minedex.dmportal.main.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BleReceiver extends BroadcastReceiver {

    MyBleListener myBleListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is missing this yields 0, which matches no case below, so the broadcast
        // is ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                // The listener is optional, so a receiver registered before setMyBleListener only
                // logs.
                if (myBleListener != null) {
                    myBleListener.hasClose();
                }
                Log.d("myReciver", "关闭");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                Log.d("myReciver", "关闭中");
                break;
            case BluetoothAdapter.STATE_ON:
                if (myBleListener != null) {
                    myBleListener.hasOpen();
                }
                Log.d("myReciver", "开启");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                Log.d("myReciver", "开启中");
                break;
        }
    }

    public interface MyBleListener {
        void hasOpen();

        void hasClose();
    }

    public void setMyBleListener(MyBleListener myBleListener) {
        this.myBleListener = myBleListener;
    }
}
