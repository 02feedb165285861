package com.oblemex.primweb.core.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginApi;

/**
 * What a page's script calls the app's plugins through. A WebView hands a Java method only
 * strings, numbers and booleans, so a call comes as the JSON text of its params (classTag,
 * methodTag, dhpConfigToken, data) and goes on to DhpPluginApi; the answers go back as JSON.
 */
public class AgentJavascriptInterface {
    private final Gson gson = new Gson();
    private final DhpPluginApi pluginApi;
    private final IAgentWebView webView;

    public AgentJavascriptInterface(String webTag, IAgentWebView webView) {
        this.pluginApi = new DhpPluginApi(webTag);
        this.webView = webView;
    }

    /**
     * A sync call: answers the plugin's response as JSON text.
     */
    @JavascriptInterface
    public String call(String params) {
        return gson.toJson(pluginApi.callSync(gson.fromJson(params, JsonElement.class)));
    }

    /**
     * An async call: the plugin's progress data and its result, each as JSON, are passed to the
     * page's function callbackName.
     */
    @JavascriptInterface
    public void callAsync(String params, final String callbackName) {
        pluginApi.callAsync(gson.fromJson(params, JsonElement.class), new CompletionHandler() {
            @Override
            public void complete(Object retValue) {
                webView.evaluateJavascriptAgent(callbackName + "(" + gson.toJson(retValue) + ")", null);
            }

            @Override
            public void complete() {
                webView.evaluateJavascriptAgent(callbackName + "()", null);
            }

            @Override
            public void setProgressData(Object value) {
                webView.evaluateJavascriptAgent(callbackName + "(" + gson.toJson(value) + ")", null);
            }
        });
    }
}
