/*
 * Callback for the deny and allow buttons of the first-run prompt dialog.
 */
package com.minedex.dmportal.util;

/**
 * 首次运行弹框点击监听
 */
public interface OnListener {
    void onDeny(String s);

    void onAllow(String s);
}
