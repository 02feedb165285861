/*
 * Mutable holder that pairs a characteristic UUID with its Propertie.
 */
package com.minedex.dmportal.elevator.blehelper.mode;

import java.util.UUID;

/**
 * 获取蓝牙的特征
 */
public class Characteristic {
    private UUID uuid;
    private Propertie propertie;

    /**
     * Leaves both fields null until the setters run.
     */
    public Characteristic() {
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Propertie getPropertie() {
        return propertie;
    }

    public void setPropertie(Propertie propertie) {
        this.propertie = propertie;
    }

    /**
     * Sets both fields at once, with no null checks.
     */
    public Characteristic(UUID uuid, Propertie propertie) {
        this.uuid = uuid;
        this.propertie = propertie;
    }
}
