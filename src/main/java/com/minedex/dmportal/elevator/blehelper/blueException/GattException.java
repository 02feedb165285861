package com.minedex.dmportal.elevator.blehelper.blueException;

/**
 * A characteristic read or write that ended with a GATT status other than success.
 */
public class GattException extends BleException {
    private int gattStatus;

    public GattException(int gattStatus) {
        super(BleExceptionCode.GATT_ERR, "Gatt Exception Occurred! status: " + gattStatus);
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
