package com.jpeng.jptabbar;

/**
 * Stand-in for JPTabBar's {@code OnTabSelectListener}: told before a tapped tab is selected (and
 * may stop it) and after a tab has been selected.
 */
public interface OnTabSelectListener {

    void onTabSelect(int index);

    /**
     * Called when the user taps a tab; returning true keeps the current tab.
     */
    boolean onInterruptSelect(int index);
}
