/*
 * Fetches the current user's profile with a POST to the "getUserInfo" endpoint. The outcome is not
 * returned; it is posted as an event on SmecRxBus, so a screen must subscribe to the success and
 * error tags before calling. The request is tagged so that unsubscribe can cancel it.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.user.bean.User;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

/**
 * 获取用户信息的Presenter
 */
public class GetUserInformationPresenter extends BasePresenter {

    public GetUserInformationPresenter(Context context) {
        super(context);
    }

    public void getUserInformationForLogin(String phone) {
        PostRequest request = ViseHttp.POST("getUserInfo").tag("getUserInfo");
        request.request(new ACallback<ResultBean<User>>() {
            @Override
            public void onSuccess(ResultBean<User> data) {
                // Only the string code "200" counts as success and carries the User object. Any
                // other code posts the server's message under the error tag.
                switch (data.getCode()){
                    case "200":
                        SmecRxBus.get().post("SUCCESSFUL_GET_USER_INFORMATION", data.getData());
                        break;
                    default:
                        SmecRxBus.get().post("ERROR_GET_USER_INFORMATION", data.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A transport failure posts a localized network-error text rather than errMsg, so
                // subscribers handle server and network errors under one tag.
                SmecRxBus.get().post("ERROR_GET_USER_INFORMATION", mContext.getString(R.string.msg_err_network));
            }
        });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // The tag matches the one set on the request, so a call still in flight is cancelled along
        // with the presenter's other subscriptions.
        ViseHttp.cancelTag("getUserInfo");
    }
}
