/*
 * Sends a logout for a user code as a GET query parameter and writes the result to the log.
 * Nothing is posted on the event bus.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;
import android.util.Log;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.main.interfaces.HttpConst;
import com.minedex.dmportal.user.bean.LogoutBean;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that the user has logged out. The outcome is only logged: the app has already
 * cleared the stored user when this is called.
 */
public class LogoutPresenter extends BasePresenter {
    public LogoutPresenter(Context context) {
        super(context);
    }

    public void logout(String userCode) {
        Map<String, String> map = new HashMap<>();
        map.put("userCode", userCode);
        ViseHttp.GET(HttpConst.LOGOUT)
                .addParams(map)
                .tag(HttpConst.LOGOUT)
                .request(new ACallback<LogoutBean>() {
                    @Override
                    public void onSuccess(LogoutBean data) {
                        // The code only selects which log line is written: "200" counts as
                        // success, anything else as failure.
                        switch (data.getCode()) {
                            case "200":
                                Log.d("elevator", "onSuccess: LogOut succeeded");
                                break;
                            default:
                                Log.d("elevator", "onSuccess: LogOut failed");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // errMsg is logged under its own tag before the failure line.
                        Log.e("onFail: ", errMsg);
                        Log.d("elevator", "onError: LogOut failed");
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels a pending logout by the same tag the request used.
        ViseHttp.cancelTag(HttpConst.LOGOUT);
    }
}
