/*
 * Serializable fan state made of speed, on flag and link flag, each with a getter and setter. A
 * fresh fan starts at speed 1, off and linked, and the two-argument constructor also leaves
 * hasLink true.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

public class FanData implements Serializable {
    private int fanSpeed = 1;
    private boolean isopen = false;
    //是否连接
    private boolean hasLink = true;
    public FanData() {
    }

    public FanData(int fanSpeed, boolean isopen) {
        this.fanSpeed = fanSpeed;
        this.isopen = isopen;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    /**
     * No range check; any int is stored.
     */
    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

}
