/*
 * Serializable door state kept as parallel boolean arrays: eight door slots and three other
 * devices, each with one array of equipment flags and one array of open flags, plus a run-mode
 * string. Index i of an open array goes with index i of its equipment array.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

public class DoorData implements Serializable {
    //8个门
    private boolean[] equipment = new boolean[]{false,false,false,false,false,false,false,false};
    //是否开启
    private boolean[] isopen = new boolean[]{false,false,false,false,false,false,false,false};
    //其他设备
    private boolean[] equipmentOther=new boolean[]{false,false,false};
    /**
     * Three entries, matching equipmentOther; all start false.
     */
    private boolean[] isopenOther = new boolean[]{false,false,false};

    private String runMode="";

    /**
     * Returns the array itself, so writing into the result changes this object.
     */
    public boolean[] getEquipment() {
        return equipment;
    }

    /**
     * No length check: a shorter or longer array replaces the eight-slot default as it is.
     */
    public void setEquipment(boolean[] equipment) {
        this.equipment = equipment;
    }

    public boolean[] getIsopen() {
        return isopen;
    }

    public void setIsopen(boolean[] isopen) {
        this.isopen = isopen;
    }

    public boolean[] getEquipmentOther() {
        return equipmentOther;
    }

    public void setEquipmentOther(boolean[] equipmentOther) {
        this.equipmentOther = equipmentOther;
    }

    public boolean[] getIsopenOther() {
        return isopenOther;
    }

    public void setIsopenOther(boolean[] isopenOther) {
        this.isopenOther = isopenOther;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }
}
