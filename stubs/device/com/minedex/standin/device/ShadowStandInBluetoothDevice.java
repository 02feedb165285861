package com.minedex.standin.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Host side of the stand-in device: a Robolectric shadow of {@link BluetoothDevice} (registered in
 * robolectric.properties) that lets a {@code BluetoothDevice} remade from its address reach the
 * stand-in device too. The app hands an elevator, scanned device included, from screen to screen as
 * JSON, so the device it connects to is a copy that only carries the address; the copy's
 * {@code connectGatt} is sent to the stand-in device of that address, as on a phone the radio
 * would.
 */
@Implements(BluetoothDevice.class)
public class ShadowStandInBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice real;

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        for (StandInDevice device : StandInDevice.devices()) {
            if (device.getAddress().equals(real.getAddress())) {
                setGattConnectionInterceptor(device::accept);
            }
        }
        return super.connectGatt(context, autoConnect, callback);
    }
}
