/*
 * A Serializable LightMode whose five-argument constructor assigns name, mode, brightness, colour
 * temperature and colour directly into the inherited fields.
 */
package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;

public class DoubleLightMode extends LightMode implements Serializable {
    public DoubleLightMode() {
    }

    public DoubleLightMode(String name, int mode, int brightness, int colortemperature, String color) {
        super();
        this.name = name;
        this.mode = mode;
        this.brightness = brightness;
        this.colortemperature = colortemperature;
        this.color = color;
    }
}
