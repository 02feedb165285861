package com.oblemex.primweb.core.bridge;

/**
 * Receives the value that a call into the page's JavaScript returned.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
