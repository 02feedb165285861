/*
 * Result callbacks for a BLE operation: success, failure with a code and message, then completion.
 */
package com.minedex.dmportal.elevator.blehelper.callBack;

public interface BleOperating {

    void onSuccess();

    void onFailure(int what,String error);

    void complete();
}
