/*
 * Serializable snapshot of a light: brightness, colour temperature, colour text, power use,
 * volume, fault text, on flag, dual-colour flag, mode and link flag, each with a getter and
 * setter. No constructor is declared, so the ints start at 0, isopen and isdouble start false,
 * hasLink starts true, and color and breakdown start as empty strings.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

public class LightData implements Serializable {
    //亮度
    private int brightness;
    //色温
    private int colortemperature;
    //色彩
    private String color="";
    //用电
    private int electric;
    //音量
    private int volume;
    //设备故障
    private String breakdown="";
    //是否打开
    private boolean isopen;
    //是否双色灯
    private boolean isdouble;
    //灯光模式
    private int mode;
    //是否连接
    private boolean hasLink = true;

    /**
     * Prints all ten fields, so it gives a full picture of the light's state in logs.
     */
    @Override
    public String toString() {
        return "LightData{" +
                "brightness=" + brightness +
                ", colortemperature=" + colortemperature +
                ", color='" + color + '\'' +
                ", electric=" + electric +
                ", volume=" + volume +
                ", breakdown='" + breakdown + '\'' +
                ", isopen=" + isopen +
                ", isdouble=" + isdouble +
                ", mode=" + mode +
                ", hasLink=" + hasLink +
                '}';
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Stored without a range check; for example setBrightness(-5) keeps -5, and the same holds for
     * the other int setters.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColortemperature() {
        return colortemperature;
    }

    public void setColortemperature(int colortemperature) {
        this.colortemperature = colortemperature;
    }

    public String getColor() {
        return color;
    }

    /**
     * Passing null replaces the empty-string default, so getColor can then return null.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(String breakdown) {
        this.breakdown = breakdown;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public boolean isIsdouble() {
        return isdouble;
    }

    /**
     * Only a flag: setting it does not change colortemperature, color or any other field.
     */
    public void setIsdouble(boolean isdouble) {
        this.isdouble = isdouble;
    }

    public int getMode() {
        return mode;
    }

    /**
     * mode is an int code; the class does not limit which values are allowed.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    /**
     * Defaults to true, so a fresh instance reads as linked until this is set to false.
     */
    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }
}
