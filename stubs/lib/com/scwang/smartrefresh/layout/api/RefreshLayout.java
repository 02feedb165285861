package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's {@code RefreshLayout} interface: the refresh layout as its
 * listeners receive it. The app's listeners call nothing on it, so it declares nothing.
 */
public interface RefreshLayout {
}
