/*
 * Registers a user by posting the name, phone code, SMS code and hashed password to
 * "userRegister". The outcome is reported as SmecRxBus events. Unlike login, the success event
 * carries the whole ResultBean, and nothing is saved locally.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.MD5Util;
import com.minedex.dmportal.user.bean.LoginBean;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册的Presenter
 */
public class RegisterPresenter extends BasePresenter {

    public RegisterPresenter(Context context) {
        super(context);
    }

    public void userRegister(String userName, String userCode, String verificationCode, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("userCode", userCode);
        map.put("verificationCode", verificationCode);
        // Only the password is hashed, with the same MD5Util that password login uses, so the
        // server gets it in the same form in both flows.
        map.put("userPassword", MD5Util.string2MD5(password));

        PostRequest request = ViseHttp.POST("userRegister").setJson(new Gson().toJson(map)).tag("userRegister");
        request.request(new ACallback<ResultBean<LoginBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginBean> data) {
                switch (data.getCode()) {
                    case "200":
                        // The full ResultBean is posted, so subscribers can read both the code and
                        // the LoginBean payload.
                        SmecRxBus.get().post("SUCCESSFUL_REGISTER_USER", data);
                        break;
                    default:
                        SmecRxBus.get().post("ERROR_REGISTER_USER", data.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Network failures post a localized text under the registration error tag.
                SmecRxBus.get().post("ERROR_REGISTER_USER", mContext.getString(R.string.msg_err_network));
            }
        });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels a pending registration by the tag set in userRegister.
        ViseHttp.cancelTag("userRegister");
    }
}
