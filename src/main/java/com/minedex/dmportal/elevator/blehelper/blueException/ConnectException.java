package com.minedex.dmportal.elevator.blehelper.blueException;

import android.bluetooth.BluetoothGatt;

/**
 * A connection that failed or dropped, with the gatt it happened on and the GATT status.
 */
public class ConnectException extends BleException {
    private BluetoothGatt bluetoothGatt;
    private int gattStatus;

    public ConnectException(BluetoothGatt bluetoothGatt, int gattStatus) {
        super(BleExceptionCode.CONNECT_ERR, "Gatt Exception Occurred! status: " + gattStatus);
        this.bluetoothGatt = bluetoothGatt;
        this.gattStatus = gattStatus;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
