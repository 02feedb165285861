package com.minedex.dmportal.elevator.blehelper.callBack;

/**
 * Callback for parsed data, keyed by the command that produced it.
 */
public interface BleDataCallBack {
    /**
     * 返回解析出的数据
     * @param what 指令
     * @param value 解析出的数据（返回值）
     */
    void returnData(int what, Object value);
}
