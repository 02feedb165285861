package com.minedex.dmportal.elevator.blehelper.mode;

/**
 * The property flags of a characteristic: read, write, notify and indicate.
 */
public class Propertie {
    private boolean read;
    private boolean write;
    private boolean notify;
    private boolean indicate;

    public Propertie() {
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isIndicate() {
        return indicate;
    }

    public void setIndicate(boolean indicate) {
        this.indicate = indicate;
    }
}
