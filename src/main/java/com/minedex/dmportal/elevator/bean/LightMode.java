package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

/**
 * A light mode of a lighting unit: its name, mode number, brightness, colour temperature and
 * colour, and whether the app may change it.
 */
public class LightMode implements Serializable {
    protected String name;
    protected int mode;
    protected int brightness;
    protected int colortemperature;
    protected String color;
    protected int volume;
    protected boolean hasControl;

    public LightMode() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBrightness() {
        return brightness;
    }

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

    public void setColor(String color) {
        this.color = color;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isHasControl() {
        return hasControl;
    }

    public void setHasControl(boolean hasControl) {
        this.hasControl = hasControl;
    }
}
