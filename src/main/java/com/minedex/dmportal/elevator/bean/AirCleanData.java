/*
 * Serializable state of an air-cleaning device: mode, on flag, fan speed, air quality, fault text,
 * an error message, a year count and a link flag, each with a getter and setter. With the
 * no-argument constructor the strings start empty, the flag is off, fanSpeed is -1, lawYear is 0
 * and hasLink is true.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

public class AirCleanData implements Serializable {
    private String mode = "";
    private boolean isopen = false;
    /**
     * Starts at -1 when the no-argument constructor is used; the setter stores any int without a
     * check.
     */
    private int fanSpeed = -1;
    private String airquality = "";
    private String breakdown = "";
    private String errorHandlerMsg = "";
    private int lawYear = 0;  //距离法检年份

    public int getLawYear() {
        return lawYear;
    }

    public void setLawYear(int lawYear) {
        this.lawYear = lawYear;
    }

    /**
     * Neither constructor sets this, so it stays true until setHasLink is called.
     */
    private boolean hasLink = true;

    public AirCleanData() {
    }

    /**
     * Leaves errorHandlerMsg, lawYear and hasLink at their field defaults. Passing null for a
     * string replaces its empty default with null.
     */
    public AirCleanData(String mode, boolean isopen, int fanSpeed, String airquality, String breakdown) {
        this.mode = mode;
        this.isopen = isopen;
        this.fanSpeed = fanSpeed;
        this.airquality = airquality;
        this.breakdown = breakdown;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public String getAirquality() {
        return airquality;
    }

    public void setAirquality(String airquality) {
        this.airquality = airquality;
    }

    public String getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(String breakdown) {
        this.breakdown = breakdown;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

    public String getErrorHandlerMsg() {
        return errorHandlerMsg;
    }

    public void setErrorHandlerMsg(String errorHandlerMsg) {
        this.errorHandlerMsg = errorHandlerMsg;
    }
}
