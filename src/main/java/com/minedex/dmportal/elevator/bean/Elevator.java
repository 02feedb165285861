/*
 * Serializable model of one elevator: id and names, a "T"/"F" group flag, signal strength, the BLE
 * device it was found as, and a component map and unit list. getName/setName and
 * getHasGroup/setHasGroup are aliases that read and write bluetoothName and isGroup, so code using
 * either pair sees the same values. A Parcel constructor restores the scalar fields and the device
 * in a fixed order but leaves both collections null.
 */
package com.minedex.dmportal.elevator.bean;

import android.os.Parcel;

import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Elevator implements  Serializable {
    private String elevatorId;
    private String groupName;
    private String elevatorName;
    private String bluetoothName;
    /**
     * Read and written through both getIsGroup/setIsGroup and getHasGroup/setHasGroup.
     */
    private String isGroup;//是否编入组 T F
    private int signalStrength;
    private LeConiotBleDevice bleDevice;

    /**
     * Kept as a HashMap; getComponentList hands it out as a Map, and setComponentList accepts only
     * a HashMap.
     */
    private HashMap<String,Object> componentList;
    private ArrayList<ElevatorUnit> elevatorUnits;

    /**
     * Includes every field, so it also calls toString on bleDevice, the component map and each
     * unit in the list.
     */
    @Override
    public String toString() {
        return "Elevator{" +
                "elevatorId='" + elevatorId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", elevatorName='" + elevatorName + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", isGroup='" + isGroup + '\'' +
                ", signalStrength=" + signalStrength +
                ", bleDevice=" + bleDevice +
                ", componentList=" + componentList +
                ", elevatorUnits=" + elevatorUnits +
                '}';
    }

    public Elevator() {

    }

    /**
     * groupName, elevatorName, bleDevice and both collections stay null, and signalStrength stays
     * 0.
     */
    public Elevator(String elevatorId,  String bluetoothName, String isGroup) {
        this.elevatorId = elevatorId;
        this.bluetoothName = bluetoothName;
        this.isGroup = isGroup;
    }

    /**
     * Reads elevatorId, groupName, elevatorName, bluetoothName, isGroup, signalStrength and
     * bleDevice in that order, so the writer of the Parcel must use the same order. componentList
     * and elevatorUnits are not read and stay null. The class loader of LeConiotBleDevice is
     * passed so that the device object can be rebuilt.
     */
    protected Elevator(Parcel in) {
        elevatorId = in.readString();
        groupName = in.readString();
        elevatorName = in.readString();
        bluetoothName = in.readString();
        isGroup = in.readString();
        signalStrength = in.readInt();
        bleDevice = in.readParcelable(LeConiotBleDevice.class.getClassLoader());
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getElevatorName() {
        return elevatorName;
    }

    public void setElevatorName(String elevatorName) {
        this.elevatorName = elevatorName;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getElevatorId() {
        return elevatorId;
    }

    public void setElevatorId(String elevatorId) {
        this.elevatorId = elevatorId;
    }

    /**
     * Returns bluetoothName; the class has no separate name field.
     */
    public String getName() {
        return bluetoothName;
    }

    public void setName(String name) {
        this.bluetoothName = name;
    }

    /**
     * Same field as getIsGroup. UpdateGroupAdaper treats only the exact string "T" as grouped.
     */
    public String getHasGroup() {
        return isGroup;
    }

    public void setHasGroup(String hasGroup) {
        this.isGroup = hasGroup;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public LeConiotBleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(LeConiotBleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Returns the stored ArrayList itself as a List; it is null until setElevatorUnits is called.
     */
    public List<ElevatorUnit> getElevatorUnits() {
        return elevatorUnits;
    }

    public void setElevatorUnits(ArrayList<ElevatorUnit> elevatorUnits) {
        this.elevatorUnits = elevatorUnits;
    }

    public Map<String, Object> getComponentList() {
        return componentList;
    }

    public void setComponentList(HashMap<String, Object> componentList) {
        this.componentList = componentList;
    }
}
