/*
 * Handles the hardware back key: an optional interceptor gets the first chance to consume it, and
 * otherwise the web view is asked to go back. A true result tells the caller the key was handled.
 */
package com.oblemex.primweb.core.handler;

import android.view.KeyEvent;

import com.oblemex.primweb.core.webview.IAgentWebView;

public class KeyEventHandler implements IKeyEvent{
    private IAgentWebView webView;
    private IKeyEventInterceptor keyEventInterceptor;

    public static KeyEventHandler getInstance(IAgentWebView webView, IKeyEventInterceptor interceptor){
        return new KeyEventHandler(webView, interceptor);
    }

    public KeyEventHandler(IAgentWebView webView, IKeyEventInterceptor keyEventInterceptor){
        this.webView = webView;
        this.keyEventInterceptor = keyEventInterceptor;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    @Override
    public boolean back() {
        // An interceptor that returns true stops the web view from navigating back.
        if (keyEventInterceptor != null && keyEventInterceptor.event()) {
            return true;
        }
        return webView != null && webView.goBackAgent();
    }
}
