/*
 * Pairs a floor label with a selected flag that callers can read and change.
 */
package com.minedex.dmportal.elevator.bean;

public class FloorInfo {
    String floor;
    boolean isSelect;

    /**
     * Same as FloorInfo(floor, false).
     */
    public FloorInfo(String floor) {
        this.floor=floor;
        isSelect=false;
    }


    public FloorInfo(String floor, boolean isSelect) {
        this.floor = floor;
        this.isSelect = isSelect;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
