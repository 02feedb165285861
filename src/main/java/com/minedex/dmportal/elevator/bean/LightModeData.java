package com.minedex.dmportal.elevator.bean;

/**
 * The stored values of one light mode as the controller reports them: mode number, brightness,
 * colour temperature, colour (six hex digits), volume, and whether the mode may be changed.
 */
public class LightModeData {
    private int mode;
    private int brightness;
    private int colortemperature;
    private String color;
    private int volume;
    private boolean hasControl;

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
