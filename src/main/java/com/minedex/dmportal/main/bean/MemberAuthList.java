/*
 * Mutable bean of five string fields: group, region and house ids plus front and back
 * floor-authorization values. Every field starts as an empty string, so the no-arg constructor
 * yields non-null values, but the setters and the full constructor store null as given.
 */
package com.minedex.dmportal.main.bean;

public class MemberAuthList {
    private String groupId = "";
    private String regionId = "";
    private String houseId = "";
    /**
     * Both floor values stay opaque strings here; nothing in this class parses or checks their
     * format.
     */
    private String frontAuthFloor = "";
    private String backAuthFloor = "";

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getFrontAuthFloor() {
        return frontAuthFloor;
    }

    public void setFrontAuthFloor(String frontAuthFloor) {
        this.frontAuthFloor = frontAuthFloor;
    }

    public String getBackAuthFloor() {
        return backAuthFloor;
    }

    public void setBackAuthFloor(String backAuthFloor) {
        this.backAuthFloor = backAuthFloor;
    }

    public MemberAuthList() {
    }

    /**
     * Arguments are stored in the order group, region, house, front, back; swapping two of them
     * compiles silently because all five are Strings.
     */
    public MemberAuthList(String groupId, String regionId, String houseId, String frontAuthFloor, String backAuthFloor) {
        this.groupId = groupId;
        this.regionId = regionId;
        this.houseId = houseId;
        this.frontAuthFloor = frontAuthFloor;
        this.backAuthFloor = backAuthFloor;
    }
}
