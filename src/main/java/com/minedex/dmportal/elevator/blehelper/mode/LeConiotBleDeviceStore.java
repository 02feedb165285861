/*
 * Keeps scanned devices in a map keyed by BluetoothDevice address, so adding a device with a known
 * address replaces the earlier entry. List views are built fresh from the map values and sorted
 * either by address or by discovery time. getDeviceList also renumbers each device's id to its
 * sorted index, so ids change whenever the set of devices changes. The backing HashMap has no
 * locking.
 */
package com.minedex.dmportal.elevator.blehelper.mode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙装载类
 */
public class LeConiotBleDeviceStore {
    private final Map<String, LeConiotBleDevice> mDeviceMap = new HashMap<String, LeConiotBleDevice>();

    public LeConiotBleDeviceStore() {
    }

    // 添加蓝牙设备
    public void addDevice(LeConiotBleDevice leDevice) {
        if (leDevice == null) {
            return;
        }
        // A null wrapper is ignored, but a wrapper whose BluetoothDevice is null makes getAddress
        // throw NullPointerException.
        mDeviceMap.put(leDevice.getDevice().getAddress(), leDevice);
    }

    // 移除一个设备
    public void removeDevice(LeConiotBleDevice device) {
        if (device == null) {
            return;
        }
        // 如果设备列表里包含这个设备
        if (mDeviceMap.containsKey(device.getDevice().getAddress())) {
            // 移除设备
            mDeviceMap.remove(device.getDevice().getAddress());
        }

    }

    /**
     * 清除设备
     */
    public void clear() {
        mDeviceMap.clear();
    }


    /**
     * 获取设备
     *
     * @return
     */
    public Map<String, LeConiotBleDevice> getDeviceMap() {
        // Returns the live map, not a copy, so callers' changes alter the store.
        return mDeviceMap;
    }

    /**
     * 发现蓝牙设备的列表
     *
     * @return
     */
    public List<LeConiotBleDevice> getDeviceList() {
        List<LeConiotBleDevice> list = new ArrayList<>(mDeviceMap.values());
        // Sorts by address ignoring case, so the same set of addresses always produces the same
        // order and ids.
        Collections.sort(list, new Comparator<LeConiotBleDevice>() {

            public int compare(LeConiotBleDevice left, LeConiotBleDevice right) {
                return left.getDevice().getAddress().compareToIgnoreCase(right.getDevice().getAddress());
            }
        });
        // Example: addresses "B" and "a" sort as a, B, and get ids 0 and 1.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setBluetoothDeviceid(i);
        }
        return list;
    }


    /**
     * 产生时间排序列表
     *
     * @return
     */
    public List<LeConiotBleDevice> getDeviceTimeList() {
        // Sorts a fresh copy by timeDeviced; unlike getDeviceList, it leaves the ids untouched.
        ArrayList<LeConiotBleDevice> list = new ArrayList<LeConiotBleDevice>(mDeviceMap.values());
        Collections.sort(list, new Comparator<LeConiotBleDevice>() {
            @Override
            public int compare(LeConiotBleDevice left, LeConiotBleDevice right) {
                return (left.getTimeDeviced() + "").compareToIgnoreCase("" + right.getTimeDeviced());
            }
        });
        return list;
    }
}
