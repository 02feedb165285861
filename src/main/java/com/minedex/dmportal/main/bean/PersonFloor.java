/*
 * Mutable bean describing a member's floor record: member number, user code, region and group ids,
 * a delete type and a floor count, all held as strings. Fields default to empty strings, so an
 * instance built with the no-arg constructor never returns null until a setter or the full
 * constructor stores one.
 */
package com.minedex.dmportal.main.bean;

public class PersonFloor {

    private String memberNumber = "";
    /**
     * Exposed through getCurrentUserCode and setCurrentUserCode, so code that derives property
     * names from accessors sees currentUserCode, not userCode.
     */
    private String userCode = "";
    private String regionId = "";
    private String groupId = "";
    private String delType = "";
    /**
     * Kept as text rather than a number; callers must parse it themselves and handle the
     * empty-string default.
     */
    private String floorCount = "";

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getCurrentUserCode() {
        return userCode;
    }

    public void setCurrentUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDelType() {
        return delType;
    }

    public void setDelType(String delType) {
        this.delType = delType;
    }

    public String getFloorCount() {
        return floorCount;
    }

    public void setFloorCount(String floorCount) {
        this.floorCount = floorCount;
    }

    public PersonFloor() {
    }

    /**
     * The second parameter fills userCode; like the others it is stored as given, null included.
     */
    public PersonFloor(String memberNumber, String userCode, String regionId, String groupId, String delType, String floorCount) {
        this.memberNumber = memberNumber;
        this.userCode = userCode;
        this.regionId = regionId;
        this.groupId = groupId;
        this.delType = delType;
        this.floorCount = floorCount;
    }
}
