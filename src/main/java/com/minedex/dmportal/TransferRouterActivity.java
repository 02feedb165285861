/*
 * Trampoline activity that forwards to an in-app screen through ARouter and then finishes. It
 * reads the isClick extra and a params string. One branch opens the main screen flagged with
 * hasMessage; the other picks a screen from the page field in params.
 */
package com.minedex.dmportal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 程序外跳转的Activity
 */
@Route(path = "/dmportal/TransferRouterActivity")
public class TransferRouterActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent counts as not clicked.
        boolean isClick = intent != null && intent.getBooleanExtra("isClick", false);
        String params = "";
        if (isClick == true || "".equals(params)) {
            ARouter.getInstance()
                    .build("/dmportal/MainActivity")//跳转首页
                    .withBoolean("hasMessage", true)
                    .withTransition(R.anim.x11, R.anim.x22)
                    .navigation(this);
            // Finishing keeps this activity off the back stack after navigating.
            finish();
        } else {
            //json字符串 需要处理
            String jsonElement = ((JsonObject) new JsonParser().parse(params)).get("page").toString();
            // toString keeps the JSON quotes, so "login" becomes login once the first and last
            // quote characters are cut.
            String strUrl = jsonElement.substring(1, jsonElement.lastIndexOf('"'));
            if (strUrl.equalsIgnoreCase("register")) {
                ARouter.getInstance()
                        .build("/dmportal/RegisterActivity")
                        .navigation();
            } else if (strUrl.equalsIgnoreCase("login")) {
                ARouter.getInstance()
                        .build("/dmportal/LoginActivity")
                        .navigation();
            } else {
                // Any page value not matched above, compared case-insensitively, falls back to the
                // about screen.
                ARouter.getInstance()
                        .build("/dmportal/user/AboutActivity")
                        .navigation();
            }
            finish();
        }
    }


}
