/*
 * Wraps a description in a BleException that carries the OTHER_ERR code.
 */
package com.minedex.dmportal.elevator.blehelper.blueException;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(BleExceptionCode.OTHER_ERR, description);
    }
}
