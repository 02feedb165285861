package com.oblemex.primweb.core.plugin;

import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.minedex.bridge.plugin.DhpBridgeConfig;
import com.oblemex.primweb.core.bridge.OnReturnValue;
import com.oblemex.primweb.core.webview.IAgentWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one place that holds the app's plugins, each under its plugin name, the web views whose
 * pages call them (each under its web tag) with the bridge config of each, and through which a
 * plugin calls back into the page's JavaScript.
 */
public class DhpPluginManager {
    private static DhpPluginManager dhpPluginManager;

    private final Map<String, DhpPlugin> pluginMap = new HashMap<>();
    // Pages call in on the web view's own thread, screens register on the main thread.
    private final Map<String, WeakReference<IAgentWebView>> webViewMap = new ConcurrentHashMap<>();
    private final Map<String, DhpBridgeConfig> bridgeConfigMap = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static DhpPluginManager shareInstance() {
        if (dhpPluginManager == null) {
            synchronized (DhpPluginManager.class) {
                if (dhpPluginManager == null) {
                    dhpPluginManager = new DhpPluginManager();
                }
            }
        }
        return dhpPluginManager;
    }

    /**
     * Registers a plugin under its plugin name; a later plugin of the same name replaces it.
     */
    public void addDhpPlugin(DhpPlugin plugin) {
        pluginMap.put(plugin.getPluginName(), plugin);
    }

    public DhpPlugin getDhpPluginByName(String pluginName) {
        return pluginMap.get(pluginName);
    }

    /**
     * Registers a screen's web view under its web tag; the manager does not keep the screen alive.
     */
    public void addWebView(String webTag, IAgentWebView webView) {
        webViewMap.put(webTag, new WeakReference<>(webView));
    }

    public Map<String, WeakReference<IAgentWebView>> getWebViewMap() {
        return webViewMap;
    }

    /**
     * Keeps the config that a web view's page passed the signature check with; its token lets the
     * page's later calls through.
     */
    public void configBridge(String webTag, DhpBridgeConfig bridgeConfig) {
        bridgeConfigMap.put(webTag, bridgeConfig);
    }

    public Map<String, DhpBridgeConfig> getBridgeConfigMap() {
        return bridgeConfigMap;
    }

    /**
     * Asks the pages of the registered web views whether they define the JavaScript method; each
     * page's answer goes to onReturnValue.
     */
    public void hasJavascriptMethod(String methodName, OnReturnValue<Boolean> onReturnValue) {
        if (onReturnValue != null) {
            evaluateJavascript("typeof " + methodName + " === 'function'",
                    value -> onReturnValue.onValue("true".equals(value)));
        }
    }

    /**
     * Calls the JavaScript method with the arguments (each as JSON) in the pages of the
     * registered web views; the value that each page returns goes to onReturnValue as JSON text.
     */
    public void callHandle(String methodName, OnReturnValue onReturnValue, Object... args) {
        StringBuilder script = new StringBuilder(methodName).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ",").append(gson.toJson(args[i]));
        }
        evaluateJavascript(script.append(')').toString(), value -> {
            if (onReturnValue != null) {
                onReturnValue.onValue(value);
            }
        });
    }

    private void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        for (WeakReference<IAgentWebView> reference : webViewMap.values()) {
            IAgentWebView webView = reference.get();
            if (webView != null) {
                webView.evaluateJavascriptAgent(script, resultCallback);
            }
        }
    }
}
