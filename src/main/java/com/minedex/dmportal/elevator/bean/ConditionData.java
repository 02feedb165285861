/*
 * Serializable snapshot of an air conditioner's settings and readings, mostly as int codes plus
 * text for air quality, fault and maintenance, each exposed through a getter and setter. isOpen
 * derives the on state from the run-state code rather than from a field of its own.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so every int starts at 0, airquality starts at its default text,
 * breakdown and maintenance start empty, and hasLink starts true.
 */
public class ConditionData implements Serializable {
    //设置温度
    private int settemperature;
    //运行模式
    private int runmode;
    //风量
    private int fanvolume;
    //运行状态
    private int runstate;
    //杀菌运行
    private int cleansingrun;
    //空气质量
    private String airquality="优";
    //设备故障
    private String breakdown="";
    //定期维护
    private String maintenance="";
    //是否连接
    private boolean hasLink = true;
    //空调模式
    private int hasmode;
    //空调类型
    private int type;

    public int getHasmode() {
        return hasmode;
    }

    public void setHasmode(int hasmode) {
        this.hasmode = hasmode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSettemperature() {
        return settemperature;
    }

    /**
     * Stored as given; no range is enforced for the temperature or for the other int codes.
     */
    public void setSettemperature(int settemperature) {
        this.settemperature = settemperature;
    }

    public int getRunmode() {
        return runmode;
    }

    public void setRunmode(int runmode) {
        this.runmode = runmode;
    }

    public int getFanvolume() {
        return fanvolume;
    }

    public void setFanvolume(int fanvolume) {
        this.fanvolume = fanvolume;
    }

    public int getRunstate() {
        return runstate;
    }

    public void setRunstate(int runstate) {
        this.runstate = runstate;
    }

    public int getCleansingrun() {
        return cleansingrun;
    }

    public void setCleansingrun(int cleansingrun) {
        this.cleansingrun = cleansingrun;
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

    public String getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

    /**
     * True only for run states 1 and 5. Example: runstate 5 gives true, runstate 2 gives false,
     * and a fresh instance (runstate 0) reads as off.
     */
    public boolean isOpen(){
        return getRunstate() == 1 || getRunstate() == 5;
    }
}
