package com.oblemex.primweb.core.handler;

/**
 * Gets a back press first; true keeps it from the web view.
 */
public interface IKeyEventInterceptor {

    boolean event();
}
