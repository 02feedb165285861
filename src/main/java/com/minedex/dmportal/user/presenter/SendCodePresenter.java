/*
 * Asks the server to text a verification code to a phone number and reports the result on the
 * event bus. The three public methods send the same request with different tag pairs, so the
 * login, register and password screens each receive only their own result. The password case uses
 * the forget-password tags.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.interfaces.HttpConst;
import com.minedex.dmportal.main.presenter.MainPresenter;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码的Presenter：登录、注册、修改密码各自的结果标签
 */
public class SendCodePresenter extends BasePresenter {

    public SendCodePresenter(Context context) {
        super(context);
    }

    public void sendVerifyCodeForLogin(String phone) {
        sendVerifyCode(phone, MainPresenter.SUCCESSFUL_SEND_CODE_LOGIN, MainPresenter.ERROR_SEND_CODE_LOGIN);
    }

    public void sendVerifyCodeForRegister(String phone) {
        sendVerifyCode(phone, MainPresenter.SUCCESSFUL_SEND_CODE_REGISTER, MainPresenter.ERROR_SEND_CODE_REGISTER);
    }

    public void sendVerifyCodeForChangePsw(String phone) {
        sendVerifyCode(phone, MainPresenter.SUCCESSFUL_SEND_CODE_FORGET_PSW, MainPresenter.ERROR_SEND_CODE_FORGET_PSW);
    }

    /**
     * Asks the server to send a code to the phone; the server's message goes out on the success
     * tag for a "200" answer and on the error tag otherwise.
     */
    private void sendVerifyCode(String phone, final String successTag, final String errorTag) {
        Map<String, String> map = new HashMap<>();
        // The phone number is sent under the key userCode, the same key ChangePswPresenter uses
        // for the user.
        map.put("userCode", phone);
        ViseHttp.POST(HttpConst.GET_VERIFICATION_CODE).setJson(new Gson().toJson(map))
                .tag(HttpConst.GET_VERIFICATION_CODE)
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean data) {
                        if ("200".equals(data.getCode())) {
                            // Joining with "" turns a null server message into the text "null".
                            SmecRxBus.get().post(successTag, "" + data.getMsg());
                        } else {
                            SmecRxBus.get().post(errorTag, "" + data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request posts the localized network error, not the library's
                        // errMsg.
                        SmecRxBus.get().post(errorTag, mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // All three purposes share one tag, so this cancels any pending code request whichever
        // method started it.
        ViseHttp.cancelTag(HttpConst.GET_VERIFICATION_CODE);
    }
}
