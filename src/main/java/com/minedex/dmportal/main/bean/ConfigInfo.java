/*
 * Plain holder pairing a string id with an integer remindMode; ConfigInfoDao stores each instance
 * as one CONFIG_INFO row, with id as the text primary key.
 */
package com.minedex.dmportal.main.bean;

public class ConfigInfo {

    private String id;

    private int remindMode;


    public ConfigInfo(String id, int remindMode) {
        this.id = id;
        this.remindMode = remindMode;
    }

    public ConfigInfo() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemindMode() {
        return remindMode;
    }

    public void setRemindMode(int remindMode) {
        this.remindMode = remindMode;
    }
}
