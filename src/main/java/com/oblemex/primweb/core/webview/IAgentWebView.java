package com.oblemex.primweb.core.webview;

import android.webkit.ValueCallback;

/**
 * A screen's web view as the bridge and the key handling see it.
 */
public interface IAgentWebView {

    /**
     * Goes one page back in the view's history; false when there is no page to go back to.
     */
    boolean goBackAgent();

    /**
     * Whether a call from this view's page must carry the token of the config handshake.
     */
    boolean isConfigCheck();

    /**
     * Evaluates the script in the view's page on the main thread, whichever thread asks; the
     * callback, when not null, gets the script's value as JSON text.
     */
    void evaluateJavascriptAgent(String script, ValueCallback<String> resultCallback);
}
