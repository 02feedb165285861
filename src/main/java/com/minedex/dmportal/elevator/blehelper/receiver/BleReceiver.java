/*
 * Exposes the framework's adapter state-change and device-found broadcast action strings under
 * local names. The class holds no receiver logic.
 */
package com.minedex.dmportal.elevator.blehelper.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙模块广播接受器
 */
public class BleReceiver {
    public static final String ACTION_STATE_CHANGED = BluetoothAdapter.ACTION_STATE_CHANGED; //蓝牙状态发生改变
    public static final String ACTION_FOUND= BluetoothDevice.ACTION_FOUND; //找到设备

}
