package com.oblemex.primweb.core.handler;

import android.view.KeyEvent;

/**
 * Key handling of a web screen: true when the key or back press was used up.
 */
public interface IKeyEvent {

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean back();
}
