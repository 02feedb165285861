/*
 * Groups the callback interfaces that the Bluetooth layer reports to. They cover scan discoveries,
 * adapter on/off/unsupported state with scanning changes, the connection lifecycle with incoming
 * characteristic data, and the results of individual characteristic operations. The outer class
 * has no members and serves only as a namespace. Implementers choose the nested interface that
 * matches the event source.
 */
package com.minedex.dmportal.elevator.blehelper.callBack;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.minedex.dmportal.elevator.blehelper.blueException.BleException;

/**
 * 各种蓝牙的回调
 */
public class CallBack {

    /**
     * 蓝牙扫描对象
     */
    public interface OnBlueScanCallBack {
        /**
         * 发现了蓝牙设备
         */
        void onBlueFind();
    }

    /**
     * 蓝牙状态对象
     */
    public interface OnBlueStateCallBack {
        /**
         * 关掉了蓝牙
         */
        void onBlueStateClose();

        /**
         * 开启了蓝牙
         */
        void onBlueStateOpen();

        /**
         * 当前不支持蓝牙
         */
        void onBlueStateNoSupport();

        /**
         * 是否在扫描
         *
         * @param flag
         */
        void isScaning(boolean flag);
    }


    /**
     * Connection lifecycle listener. Failures arrive as a BleException, and success passes the
     * BluetoothGatt handle together with a status flag.
     */
    public interface OnBlueConnectCallBack {
        /**
         * 蓝牙连接失败
         *
         * @param exception
         */
        void onConnectFailure(BleException exception);

        /**
         * 蓝牙连接成功
         *
         * @param gatt
         * @param status
         */
        void onConnectSuccess(BluetoothGatt gatt, boolean status);

        /**
         * 蓝牙断开通道
         */
        void onDisconnect();

        /**
         * 蓝牙接收到数据
         *
         * @param characteristic
         */
        void onConnectData(BluetoothGattCharacteristic characteristic);
    }

    /**
     * Listener for characteristic operations. onSuccess and onFailure report single results, and
     * complete is separate from both.
     */
    public interface OnBleCharacteristicCallback {
        /**
         * 蓝牙接收到数据
         *
         * @param characteristic
         */
        void onSuccess(BluetoothGattCharacteristic characteristic);

        /**
         * 蓝牙接收到数据失败
         */
        void onFailure(BleException exception);

        /**
         * 最后一发指令完成
         */
        void complete();
    }
}
