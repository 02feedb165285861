/*
 * Exposes two JavaScript-callable entry points that turn a page request into a reflective call on
 * a registered plugin. Each request is converted to a DhpPluginParam and tagged with this web
 * view's tag, then checked by genFailResponseWithValidToken. It is then dispatched to the public
 * method named by its method tag, on the plugin named by its class tag. callSync returns the
 * method's result directly. callAsync attaches the completion handler to the param and reports
 * only failures itself. Errors come back as failure responses with codes from -20001 to -20006.
 */
package com.oblemex.primweb.core.plugin;

import android.webkit.JavascriptInterface;

import com.minedex.bridge.plugin.DhpBridgeConfig;
import com.google.gson.Gson;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.webview.IAgentWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DhpPluginApi {

    Gson gson = new Gson();

    private String webTag;

    /**
     * webTag is the key later used to find this page's web view and bridge config in the manager's
     * maps.
     */
    public DhpPluginApi(String webTag) {
        this.webTag = webTag;
    }

    @JavascriptInterface
    public Object callSync(Object params) {
        // Gson round-trips the untyped bridge argument into DhpPluginParam; a JSON null argument
        // yields null, which is answered with code -20004.
        DhpPluginParam jsParams = gson.fromJson(gson.toJson(params), DhpPluginParam.class);
        if (jsParams == null) {
            return genFailResponseWithValidToken(null);
        }
        // The tag is set before validation because validation looks up the web view by it.
        jsParams.setWebTag(webTag);
        DhpPlugin plugin = DhpPluginManager.shareInstance().getDhpPluginByName(jsParams.getClassTag());

        DhpPluginResponse response = genFailResponseWithValidToken(jsParams);
        if(response !=null){
            return response;
        }
        if (plugin == null) {
            return DhpPluginResponse.generateFailData(-20001, "此插件<" + jsParams.getClassTag() + ">不存在");
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is DhpPluginParam; the plugin's return value goes straight back to JavaScript.
            Method pluginMethod = plugin.getClass().getMethod(jsParams.getMethodTag(),
                    DhpPluginParam.class);
            pluginMethod.setAccessible(true);
            return pluginMethod.invoke(plugin, jsParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return DhpPluginResponse.generateFailData(-20001, "此插件<" + jsParams.getClassTag() + ">不存在方<" + jsParams.getMethodTag() + ">");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return DhpPluginResponse.generateFailData(-20002, "此插件<" + jsParams.getClassTag() + ">存在方法<" + jsParams.getMethodTag() + ">是私有方法，或方法无权限访问");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return DhpPluginResponse.generateFailData(-20003, "此插件<" + jsParams.getClassTag() + ">执行方法<" + jsParams.getMethodTag() + ">失败");
        }
    }

    @JavascriptInterface
    public void callAsync(Object params, CompletionHandler handler) {
        DhpPluginParam jsParams = gson.fromJson(gson.toJson(params), DhpPluginParam.class);
        if (jsParams == null) {
            handler.complete(genFailResponseWithValidToken(null));
            return;
        }
        jsParams.setWebTag(webTag);
        DhpPlugin plugin = DhpPluginManager.shareInstance().getDhpPluginByName(jsParams.getClassTag());
        // The plugin method receives the handler through the param; on success nothing here calls
        // complete, so the plugin must complete it.
        jsParams.setCompletionHandler(handler);
        DhpPluginResponse response = genFailResponseWithValidToken(jsParams);
        if(response !=null){
            handler.complete(response);
            return;
        }
        if (plugin == null) {
            handler.complete(DhpPluginResponse.generateFailData(-20001, "此插件<" + jsParams.getClassTag() + ">不存在"));
            return;
        }
        try {
            Method pluginMethod = plugin.getClass().getMethod(jsParams.getMethodTag(), DhpPluginParam.class);
            pluginMethod.setAccessible(true);
            pluginMethod.invoke(plugin, jsParams);
        } catch (NoSuchMethodException e) {
            handler.complete(DhpPluginResponse.generateFailData(-20001, "此插件<" + jsParams.getClassTag() + ">不存在方<" + jsParams.getMethodTag() + ">"));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            handler.complete(DhpPluginResponse.generateFailData(-20002, "此插件<" + jsParams.getClassTag() + ">存在方法<" + jsParams.getMethodTag() + ">是私有方法，或方法无权限访问"));
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            handler.complete(DhpPluginResponse.generateFailData(-20003, "此插件<" + jsParams.getClassTag() + ">执行方法<" + jsParams.getMethodTag() + ">失败"));
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the call may proceed. If the map value's get() gives null, the result is
     * code -20005. When the web view has config checking on, any method tag not starting with
     * "config" needs a DhpBridgeConfig whose validToken accepts the call's token, or the result is
     * code -20006.
     */
    private DhpPluginResponse genFailResponseWithValidToken(DhpPluginParam jsParams) {
        if (jsParams == null) {
            return DhpPluginResponse.generateFailData(-20004, "调用插件的参数不能为空");
        }
        IAgentWebView agentWebView = DhpPluginManager.shareInstance().getWebViewMap().get(jsParams.getWebTag()).get();
        if (agentWebView == null) {
            return DhpPluginResponse.generateFailData(-20005, "WebView 可能已经处于后台，不能执行此操作");
        } else if (agentWebView.isConfigCheck()) {
            if (!jsParams.methodTag.startsWith("config")) {
                Object bridgeConfig = DhpPluginManager.shareInstance().getBridgeConfigMap().get(jsParams.getWebTag());
                if (!(bridgeConfig instanceof DhpBridgeConfig)
                        || !((DhpBridgeConfig) bridgeConfig).validToken(jsParams.dhpConfigToken)) {
                    return DhpPluginResponse.generateFailData(-20006, "此 WebView 还未配置签名，不能使用原生工程，请配置后确认");
                }

            }
        }
        return null;
    }

}
