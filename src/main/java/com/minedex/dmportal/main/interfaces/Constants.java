/*
 * Shared timing and formatting values, in milliseconds where marked. format is a printf pattern
 * that zero-pads an integer to two digits, so 5 becomes 05.
 */
package com.minedex.dmportal.main.interfaces;

/**
 * 此处定义多个Activity中可能使用的常量
 */
public interface Constants {

    String format = "%02d";
    /**
     * 点击覆盖时长
     */
   int delayTime = 3000;
    /**
     * 点击发送覆盖时长
     */
    int sendDelayTime = 1000;
    /**
     * 开门信号覆盖时长
     */
    int openDelayTime = 3200;

    /**
     * 防连点等待时间
     */
    long clickDelay = 300;

    /**
     * 防连点等待时间
     */
    long clickdelay = 700;

    /**
     * 最短等待时间（ms）
     */
    int minTimeWait = 3000;
    /**
     * 最长等待时间（ms）
     */
    int maxTimeWait = 6000;
    /**
     * 连接重试等待时长（ms）
     */
    int connectAgain = 1500;
}
