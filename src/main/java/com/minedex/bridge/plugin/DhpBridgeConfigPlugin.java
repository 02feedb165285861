/*
 * Bridge plugin that accepts a page's configuration request, checks its signature and answers with
 * a token. On a valid signature it builds a success response carrying a fresh token. It then hands
 * the config object, which now holds that token, to DhpPluginManager under the page's web tag;
 * otherwise it answers with error code -20010. The response goes to the completion handler when
 * one is given and is also returned. methodName does the same and also calls a page-side function,
 * dhp.config.ready or dhp.config.error, passing the response as JSON.
 */
package com.minedex.bridge.plugin;

import android.util.Log;

import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.bridge.OnReturnValue;
import com.oblemex.primweb.core.plugin.DhpPlugin;
import com.oblemex.primweb.core.plugin.DhpPluginManager;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;

public class DhpBridgeConfigPlugin extends DhpPlugin {

    public DhpBridgeConfigPlugin() {
        initPlugin(
                "dhpConfig",
                "配置用的插件，此插件成功后需要保存部分信息给其他插件使用",
                "com.minedex.bridge.plugin.DhpBridgeConfigPlugin",
                "dhpConfig"
        );
    }

    public DhpPluginResponse config(DhpPluginParam<DhpBridgeConfig> dhpPluginParam) {
        // Fills the param's class data as a DhpBridgeConfig before it is read below.
        fillDhpPluginParamClassData(dhpPluginParam, DhpBridgeConfig.class);
        DhpPluginResponse response = null;
        if (dhpPluginParam.getClassData().validSignature()) {
            // genToken runs while the response is built, before configBridge, so the saved config
            // already carries the token that validToken compares against.
            response = DhpPluginResponse.generateSuccessData(0, "配置成功", dhpPluginParam.getClassData().genToken());
            //需要保存数据，后续进行使用
            DhpPluginManager.shareInstance().configBridge(dhpPluginParam.getWebTag(), dhpPluginParam.getClassData());
        } else {
            response = DhpPluginResponse.generateFailData(-20010, "签名校验不成功，请重新配置签名");
        }
        CompletionHandler completionHandler = dhpPluginParam.getCompletionHandler();
        if (completionHandler != null) {
            completionHandler.complete(response);
        }
        return response;
    }

    public DhpPluginResponse methodName(DhpPluginParam<DhpBridgeConfig> dhpPluginParam) {
        fillDhpPluginParamClassData(dhpPluginParam, DhpBridgeConfig.class);
        DhpPluginResponse response = null;
        if (dhpPluginParam.getClassData().validSignature()) {
            response = DhpPluginResponse.generateSuccessData(0, "配置成功", dhpPluginParam.getClassData().genToken());
            //需要保存数据，后续进行使用
            DhpPluginManager.shareInstance().configBridge(dhpPluginParam.getWebTag(), dhpPluginParam.getClassData());
            //这里回调相应的Js方法
            callMethodWithoutNameSpace("dhp.config.ready", new OnReturnValue() {
                @Override
                public void onValue(Object retValue) {
                    // The page function's return value is only logged.
                    Log.e("TAG","" + retValue);
                }
            }, gson.toJson(response));
        } else {


            response = DhpPluginResponse.generateFailData(-20010, "签名校验不成功，请重新配置签名");
            //这里回调相应的Js方法
            callMethodWithoutNameSpace("dhp.config.error", new OnReturnValue() {
                @Override
                public void onValue(Object retValue) {
                    Log.e("TAG","" + retValue);
                }
            }, gson.toJson(response));
        }
        CompletionHandler completionHandler = dhpPluginParam.getCompletionHandler();
        if (completionHandler != null) {
            completionHandler.complete(response);
        }
        return response;
    }

}
