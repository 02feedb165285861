/*
 * Serializable record of one car of an elevator: its name, link marker, part type, status and a
 * set of feature settings, all held as strings with a getter and setter each. Only equitmentState
 * has a default value; every other field is null until a setter or the four-argument constructor
 * assigns it.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

/**
 * No field is checked or converted: each setter stores the string it is given, including null.
 */
public class ElevatorUnit implements Serializable {
    // 电梯轿厢封装对象
    //电梯轿厢命名
    private String name;
    //电梯是否连接
    private String has;
    //电梯轿厢类型
    private String partType;
    //电梯轿厢状态
    private String status;
    //故障检测
    private String alarmDetection;
    //疲劳检测
    private String sleepyDetection;
    //独立运行模式
    private String independentMode;
    //ic模式
    private String icmode;
    //司机模式
    private String driverMode;
    //密码用户
    private String cipherLayer;
    //非服务层
    private String nonServiceLayer;
    // 设备状态
    private String equitmentState="设备断连";
    //串行模式
    private String serialMode;
    //vip楼层
    private String voip;
    //报警解除
    private String alarmTerminated;
    /**
     * Kept apart from sleepyDetection; setting one leaves the other unchanged.
     */
    private String sleepyPersonDetection;
    //轿厢音量调节
    private String carVolumeAdjustment;

    /**
     * Like alarmTerminated, sleepyPersonDetection and carVolumeAdjustment, this field is not
     * printed by toString.
     */
    public String getVoip() {
        return voip;
    }

    public void setVoip(String voip) {
        this.voip = voip;
    }

    public String getAlarmTerminated() {
        return alarmTerminated;
    }

    public void setAlarmTerminated(String alarmTerminated) {
        this.alarmTerminated = alarmTerminated;
    }

    public String getSleepyPersonDetection() {
        return sleepyPersonDetection;
    }

    public void setSleepyPersonDetection(String sleepyPersonDetection) {
        this.sleepyPersonDetection = sleepyPersonDetection;
    }

    public String getCarVolumeAdjustment() {
        return carVolumeAdjustment;
    }

    public void setCarVolumeAdjustment(String carVolumeAdjustment) {
        this.carVolumeAdjustment = carVolumeAdjustment;
    }

    /**
     * Leaves every field null except equitmentState, which keeps its default text.
     */
    public ElevatorUnit() {
    }

    /**
     * Sets only name, has, partType and status; the feature fields stay null and equitmentState
     * keeps its default.
     */
    public ElevatorUnit(String name, String has, String partType, String status) {
        this.name = name;
        this.has = has;
        this.partType = partType;
        this.status = status;
    }

    /**
     * Prints 13 of the 17 fields. voip, alarmTerminated, sleepyPersonDetection and
     * carVolumeAdjustment are left out, so log output does not show them.
     */
    @Override
    public String toString() {
        return "ElevatorUnit{" +
                "name='" + name + '\'' +
                ", has='" + has + '\'' +
                ", partType='" + partType + '\'' +
                ", status='" + status + '\'' +
                ", alarmDetection='" + alarmDetection + '\'' +
                ", sleepyDetection='" + sleepyDetection + '\'' +
                ", independentMode='" + independentMode + '\'' +
                ", icmode='" + icmode + '\'' +
                ", driverMode='" + driverMode + '\'' +
                ", cipherLayer='" + cipherLayer + '\'' +
                ", nonServiceLayer='" + nonServiceLayer + '\'' +
                ", equitmentState='" + equitmentState + '\'' +
                ", serialMode='" + serialMode + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * has is kept as a String, not a boolean; no format such as "T"/"F" is enforced here.
     */
    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    /**
     * status is free text; no set of allowed values is checked.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlarmDetection() {
        return alarmDetection;
    }

    public void setAlarmDetection(String alarmDetection) {
        this.alarmDetection = alarmDetection;
    }

    public String getSleepyDetection() {
        return sleepyDetection;
    }

    public void setSleepyDetection(String sleepyDetection) {
        this.sleepyDetection = sleepyDetection;
    }

    public String getIndependentMode() {
        return independentMode;
    }

    public void setIndependentMode(String independentMode) {
        this.independentMode = independentMode;
    }

    public String getIcmode() {
        return icmode;
    }

    public void setIcmode(String icmode) {
        this.icmode = icmode;
    }

    public String getDriverMode() {
        return driverMode;
    }

    public void setDriverMode(String driverMode) {
        this.driverMode = driverMode;
    }

    public String getCipherLayer() {
        return cipherLayer;
    }

    public void setCipherLayer(String cipherLayer) {
        this.cipherLayer = cipherLayer;
    }

    public String getNonServiceLayer() {
        return nonServiceLayer;
    }

    public void setNonServiceLayer(String nonServiceLayer) {
        this.nonServiceLayer = nonServiceLayer;
    }

    /**
     * Returns the default text until setEquitmentState is called; passing null clears it.
     */
    public String getEquitmentState() {
        return equitmentState;
    }

    public void setEquitmentState(String equitmentState) {
        this.equitmentState = equitmentState;
    }

    /**
     * Like the other feature fields, this stays null unless set, and toString then prints "null".
     */
    public String getSerialMode() {
        return serialMode;
    }

    public void setSerialMode(String serialMode) {
        this.serialMode = serialMode;
    }
}
