/*
 * Base for native plugins that holds a plugin's name, description, class and JavaScript namespace,
 * and forwards JavaScript calls through the shared DhpPluginManager instance. Method names get the
 * namespace as a prefix unless a WithoutNameSpace variant is used. The safe variants first ask
 * whether the function exists. A shared Gson instance turns loosely typed parameter data into a
 * concrete class.
 */
package com.oblemex.primweb.core.plugin;

import com.google.gson.Gson;
import com.oblemex.primweb.core.bridge.OnReturnValue;

public class DhpPlugin {


    String pluginName;
    String descr;
    String pluginClass;
    String callNameSpace;

    protected Gson gson = new Gson();

    /**
     * Run this before the call helpers, since they prefix names with callNameSpace; while it is
     * null, a name such as "info" becomes "null.info".
     */
    protected void initPlugin(String pluginName, String descr, String pluginClass, String callNameSpace) {
        this.pluginName = pluginName;
        this.descr = descr;
        this.pluginClass = pluginClass;
        this.callNameSpace = callNameSpace;
    }


    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    public String getCallNameSpace() {
        return callNameSpace;
    }

    public void setCallNameSpace(String callNameSpace) {
        this.callNameSpace = callNameSpace;
    }


    /**
     * Asks the manager, through a callback, whether "namespace.methodName" exists and calls it
     * only on a true answer. A false or null answer throws RuntimeException inside that callback,
     * so it surfaces wherever the manager runs the callback, not necessarily to this caller.
     * Nothing happens if there is no manager instance.
     */
    public void callSafeMethod(final String methodName, final OnReturnValue onReturnValue, final Object... args) throws RuntimeException {
        DhpPluginManager pluginManager = DhpPluginManager.shareInstance();
        if (pluginManager != null) {
            pluginManager.hasJavascriptMethod(getCallNameSpace() + "." + methodName, new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean value) {
                    if (value != null && value) {
                        callMethod(methodName, onReturnValue, args);
                    } else {
                        throw new RuntimeException("JS 中没有该方法，请仔细确认后调用");
                    }
                }
            });
        }
    }

    /**
     * Same check as callSafeMethod, but methodName is used as the full JavaScript name with no
     * namespace prefix.
     */
    public void callSafeMethodWithoutNameSpace(final String methodName, final OnReturnValue onReturnValue, final Object... args) throws RuntimeException {
        DhpPluginManager pluginManager = DhpPluginManager.shareInstance();
        if (pluginManager != null) {
            pluginManager.hasJavascriptMethod(methodName, new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean value) {
                    if (value != null && value) {
                        callMethodWithoutNameSpace(methodName, onReturnValue, args);
                    } else {
                        throw new RuntimeException("JS 中没有该方法，请仔细确认后调用");
                    }
                }
            });
        }
    }

    public void callMethodWithoutNameSpace(String fullMethodName, OnReturnValue onReturnValue, Object... args) {
        DhpPluginManager.shareInstance().callHandle(fullMethodName, onReturnValue, args);
    }

    public void hasJavascriptMethodWithoutNameSpace(String fullMethodName, OnReturnValue onReturnValue) {
        DhpPluginManager.shareInstance().hasJavascriptMethod(fullMethodName, onReturnValue);
    }


    /**
     * With callNameSpace "device" and methodName "info", the manager receives "device.info".
     */
    public void callMethod(String methodName, OnReturnValue onReturnValue, Object... args) {
        DhpPluginManager.shareInstance().callHandle(getCallNameSpace() + "." + methodName, onReturnValue, args);
    }

    public void hasJavascriptMethod(String methodName, OnReturnValue onReturnValue) {
        DhpPluginManager.shareInstance().hasJavascriptMethod(getCallNameSpace() + "." + methodName, onReturnValue);
    }


    /**
     * Round-trips getData() through JSON, so that a map parsed from the page, for example, becomes
     * an instance of clazz stored on the same param. A null param is ignored.
     */
    public void fillDhpPluginParamClassData(DhpPluginParam pluginParam, Class clazz) {
        if(pluginParam ==null){
            return;
        }
        pluginParam.setClassData(gson.fromJson(gson.toJson(pluginParam.getData()), clazz));
    }




}
