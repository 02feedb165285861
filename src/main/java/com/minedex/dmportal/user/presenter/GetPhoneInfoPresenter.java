/*
 * Looks up details for a phone number with a GET to "getPhoneInfo", passing the number as the
 * phoneNumber parameter. On code "200" the whole GetPhoneInfoBean is posted on SmecRxBus under
 * "getPhoneInfo". Any other code or a transport failure is only logged, so subscribers get no
 * event in those cases.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;
import android.util.Log;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.user.bean.GetPhoneInfoBean;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.HashMap;
import java.util.Map;

public class GetPhoneInfoPresenter extends BasePresenter {
    public GetPhoneInfoPresenter(Context context) {
        super(context);
    }

    public void getPhoneInfo(String phoneNumber) {
        Map<String, String> map = new HashMap<>();
        // The number is sent exactly as passed in.
        map.put("phoneNumber", phoneNumber);
        ViseHttp.GET("getPhoneInfo")
                .addParams(map)
                .request(new ACallback<GetPhoneInfoBean>() {
                    @Override
                    public void onSuccess(GetPhoneInfoBean baseResponseRo) {
                        switch (baseResponseRo.getCode()) {
                            case "200":
                                Log.d("elevator", baseResponseRo.toString());
                                // The event carries the whole response bean, not only its data.
                                SmecRxBus.get().post("getPhoneInfo", baseResponseRo);
                                break;
                            default:
                                Log.d("elevator", "onSuccess: LogOut failed");
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Logs the error text under the tag "onFail: ", then a second fixed line
                        // under "elevator".
                        Log.e("onFail: ", errMsg);
                        Log.d("elevator", "onError: LogOut failed");
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        ViseHttp.cancelTag("getPhoneInfo");
    }
}
