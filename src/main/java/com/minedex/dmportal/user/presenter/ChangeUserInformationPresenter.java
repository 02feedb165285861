/*
 * Changes one part of the user's profile (name, sex or address) by POSTing JSON to
 * "updateUserInfo". Each request sends all five fields: the changed values come from the caller
 * and the rest are read from SharedPreferencesUtil, so the stored values must be current or the
 * server receives old ones for the unchanged fields. Results go out on SmecRxBus under names for
 * each change: SUCCESSFUL_ or ERROR_ followed by CHANGE_NAME, CHANGE_SEX or CHANGE_ADDRESS. A
 * transport failure posts a localized network-error string. All three methods share one tag, which
 * unsubscribe cancels.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.HashMap;
import java.util.Map;

public class ChangeUserInformationPresenter extends BasePresenter {
    public ChangeUserInformationPresenter(Context context) {
        super(context);
    }

    /**
     * Only the name comes from the caller; the other four values are read from stored preferences.
     */
    public void changeUserName(String userName) {
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("userName", userName);
        // The stored user code names the account being changed and is sent with every update.
        requestParamsMap.put("userCode", SharedPreferencesUtil.getInstance().getUserCode());
        requestParamsMap.put("userSex", SharedPreferencesUtil.getInstance().getUserSex());
        // The JSON key userAddress is filled from getUserDistrict and userDetailAddress from
        // getUserAddress; the other two methods use the same mapping.
        requestParamsMap.put("userAddress", SharedPreferencesUtil.getInstance().getUserDistrict());
        requestParamsMap.put("userDetailAddress", SharedPreferencesUtil.getInstance().getUserAddress());
        ViseHttp.POST("updateUserInfo")
                .setJson(new Gson().toJson(requestParamsMap))
                .tag("updateUserInfo")
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean info) {
                        // Only the exact text "200" counts as success.
                        switch (info.getCode()) {
                            case "200":
                                // The event carries the server message, not the new name.
                                SmecRxBus.get().post("SUCCESSFUL_CHANGE_NAME", info.getMsg());
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_CHANGE_NAME", info.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_CHANGE_NAME", mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    /**
     * Same request as changeUserName, except that the sex comes from the caller and the name is
     * read from preferences.
     */
    public void changeUserSex(String userSex) {
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("userSex", userSex);
        requestParamsMap.put("userCode", SharedPreferencesUtil.getInstance().getUserCode());
        requestParamsMap.put("userName", SharedPreferencesUtil.getInstance().getUserName());
        requestParamsMap.put("userAddress", SharedPreferencesUtil.getInstance().getUserDistrict());
        // Same key mapping as in changeUserName: the region goes in userAddress and the detail
        // address in userDetailAddress.
        requestParamsMap.put("userDetailAddress", SharedPreferencesUtil.getInstance().getUserAddress());
        ViseHttp.POST("updateUserInfo")
                .setJson(new Gson().toJson(requestParamsMap))
                .tag("updateUserInfo")
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean info) {
                        switch (info.getCode()) {
                            case "200":
                                SmecRxBus.get().post("SUCCESSFUL_CHANGE_SEX", info.getMsg());
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_CHANGE_SEX", info.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_CHANGE_SEX", mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    /**
     * Both address parts come from the caller: userAddress fills the key the other methods fill
     * from getUserDistrict, and userDetailAddress the one filled from getUserAddress.
     */
    public void changeUserAddress(String userAddress, String userDetailAddress) {
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("userCode", SharedPreferencesUtil.getInstance().getUserCode());
        requestParamsMap.put("userName", SharedPreferencesUtil.getInstance().getUserName());
        requestParamsMap.put("userSex", SharedPreferencesUtil.getInstance().getUserSex());
        requestParamsMap.put("userAddress", userAddress);
        requestParamsMap.put("userDetailAddress", userDetailAddress);
        ViseHttp.POST("updateUserInfo")
                .setJson(new Gson().toJson(requestParamsMap))
                .tag("updateUserInfo")
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean info) {
                        switch (info.getCode()) {
                            case "200":
                                SmecRxBus.get().post("SUCCESSFUL_CHANGE_ADDRESS", info.getMsg());
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_CHANGE_ADDRESS", info.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_CHANGE_ADDRESS", mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // One tag covers all three update methods, so this cancels whichever of them is pending.
        ViseHttp.cancelTag("updateUserInfo");
    }
}
