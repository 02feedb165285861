/*
 * Logs a user in by phone number with either a password or an SMS code and posts the JSON body to
 * "userLogin". On success it saves the user code, the token and a fixed user type in
 * SharedPreferencesUtil, then announces the result on SmecRxBus. Callers learn the outcome only
 * through the success or error event, each carrying a message string. unsubscribe cancels the
 * tagged request.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;
import android.util.Log;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.MD5Util;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.user.bean.LoginBean;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面Presenter
 */
public class LoginPresenter extends BasePresenter {
    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * 用户登录
     * @param credential 密码或短信验证码 内容
     * @param type 1 为密码登录，其他为验证码登录
     */
    public void userLogin(final String phoneNumber, final String credential, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userCode", phoneNumber);
        // Type 1 sends the MD5 hash of the password with loginType "mpl". Any other value, such as
        // 0 or 2, sends the code exactly as typed with loginType "mcl".
        if (type == 1) {
            map.put("password", MD5Util.string2MD5(credential));
            map.put("loginType", "mpl");
        } else {
            map.put("verificationCode", credential);
            map.put("loginType", "mcl");
        }
        PostRequest request = ViseHttp.POST("userLogin").setJson(new Gson().toJson(map)).tag("userLogin");
        // Only the user code and login type are logged, so the credential never reaches the log.
        Log.d("参数: ", "" + map.get("userCode") + ", " + map.get("loginType"));
        request.request(new ACallback<ResultBean<LoginBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginBean> data) {
                Log.d("参数: ",""+data);
                switch (data.getCode()) {
                    case "200":
                        // The user code and token are saved before the success event is posted, so
                        // a handler of that event runs after the save was made.
                        SharedPreferencesUtil.getInstance()
                                .setUserCode(phoneNumber)
                                .setToken(data.getData().getToken());
                        SharedPreferencesUtil.getInstance().setUser_type("guanti");
                        // Prefixing "" posts the text "null" instead of a null reference when the
                        // server sends no message.
                        SmecRxBus.get().post("SUCCESSFUL_LOGIN_USER", "" + data.getMsg());
                        break;
                    default:
                        SmecRxBus.get().post("ERROR_LOGIN_USER", "" + data.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Network failures use the same error tag as server rejections, with a localized
                // text in place of errMsg.
                SmecRxBus.get().post("ERROR_LOGIN_USER", mContext.getString(R.string.msg_err_network));
            }
        });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels any pending login under the tag set in userLogin.
        ViseHttp.cancelTag("userLogin");

    }
}
