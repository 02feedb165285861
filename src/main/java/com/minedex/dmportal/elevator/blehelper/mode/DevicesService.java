package com.minedex.dmportal.elevator.blehelper.mode;

import java.util.List;
import java.util.UUID;

/**
 * A discovered GATT service of a connected device: its UUID, whether it is primary, and its
 * characteristics.
 */
public class DevicesService {
    private UUID uuid;
    private boolean primary;
    private List<Characteristic> characteristics;

    public DevicesService() {
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public List<Characteristic> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<Characteristic> characteristics) {
        this.characteristics = characteristics;
    }
}
