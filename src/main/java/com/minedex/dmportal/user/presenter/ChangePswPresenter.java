/*
 * Sends a password change to the server and reports the outcome on the event bus. Both public
 * methods build the same request and differ only in their pair of bus tags, so the old-password
 * and SMS-code routes get separate events. The outcome is posted as a string. It is the server's
 * message on success or on a server error, and a fixed network-error text when the request itself
 * fails.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.interfaces.HttpConst;
import com.minedex.dmportal.main.presenter.MainPresenter;
import com.minedex.dmportal.main.util.MD5Util;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码的Presenter：凭原密码或凭短信验证码
 */
public class ChangePswPresenter extends BasePresenter {

    public ChangePswPresenter(Context context) {
        super(context);
    }

    public void changePswByPsw(String userCode, String oldPsw, String newPsw, String verificationCode) {
        changePsw(userCode, oldPsw, newPsw, verificationCode,
                MainPresenter.SUCCESSFUL_CHANGE_PSW_BY_PSW, MainPresenter.ERROR_CHANGE_PSW_BY_PSW);
    }

    public void changePswByCode(String userCode, String oldPsw, String newPsw, String verificationCode) {
        changePsw(userCode, oldPsw, newPsw, verificationCode,
                MainPresenter.SUCCESSFUL_CHANGE_PSW_BY_CODE, MainPresenter.ERROR_CHANGE_PSW_BY_CODE);
    }

    /**
     * Passwords go out as MD5, like login and register; an empty old password or code is left out.
     */
    private void changePsw(String userCode, String oldPsw, String newPsw, String verificationCode,
                           final String successTag, final String errorTag) {
        Map<String, String> map = new HashMap<>();
        map.put("userCode", userCode);
        if (oldPsw != null && !oldPsw.isEmpty()) {
            map.put("oldPassword", MD5Util.string2MD5(oldPsw));
        }
        map.put("newPassword", MD5Util.string2MD5(newPsw));
        if (verificationCode != null && !verificationCode.isEmpty()) {
            map.put("verificationCode", verificationCode);
        }
        // The request is tagged with its own URL constant so that unsubscribe can cancel it.
        ViseHttp.POST(HttpConst.UPDATE_PSW).setJson(new Gson().toJson(map)).tag(HttpConst.UPDATE_PSW)
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean data) {
                        // Only a "200" code counts as success; any other code posts the server's
                        // message on the error tag.
                        if ("200".equals(data.getCode())) {
                            // Joining with "" turns a null message into the text "null" instead of
                            // posting null.
                            SmecRxBus.get().post(successTag, "" + data.getMsg());
                        } else {
                            SmecRxBus.get().post(errorTag, "" + data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The library's errMsg is not shown; the user sees the localized network
                        // error instead.
                        SmecRxBus.get().post(errorTag, mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels any pending change request carrying this tag.
        ViseHttp.cancelTag(HttpConst.UPDATE_PSW);
    }
}
