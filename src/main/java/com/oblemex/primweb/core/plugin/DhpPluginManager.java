package com.oblemex.primweb.core.plugin;

import com.oblemex.primweb.core.bridge.OnReturnValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The one place that holds the app's plugins, each under its plugin name, and through which a
 * plugin calls back into the page's JavaScript.
 */
public class DhpPluginManager {
    private static DhpPluginManager dhpPluginManager;

    private final Map<String, DhpPlugin> pluginMap = new HashMap<>();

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
     * Asks the page whether it defines the JavaScript method. No page is attached to this
     * manager yet, so the answer is false.
     */
    public void hasJavascriptMethod(String methodName, OnReturnValue<Boolean> onReturnValue) {
        if (onReturnValue != null) {
            onReturnValue.onValue(false);
        }
    }

    /**
     * Calls the page's JavaScript method with the arguments. No page is attached to this manager
     * yet, so nothing is called and no value comes back.
     */
    public void callHandle(String methodName, OnReturnValue onReturnValue, Object... args) {
    }
}
