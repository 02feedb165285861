package com.minedex.dmportal.elevator.blehelper.blueException;

/**
 * A Bluetooth failure handed to the callbacks: a code naming its kind and a description.
 */
public class BleException {

    /**
     * Kinds of failure: a lost or refused connection, a GATT status other than success, a
     * request that could not be started, and anything else.
     */
    public enum BleExceptionCode {
        CONNECT_ERR,
        GATT_ERR,
        INITIATED_ERR,
        OTHER_ERR
    }

    private BleExceptionCode code;
    private String description;

    public BleException(BleExceptionCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public BleExceptionCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
