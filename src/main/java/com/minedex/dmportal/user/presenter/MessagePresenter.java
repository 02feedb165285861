/*
 * Loads one page of message-centre entries, ten per page, by posting page and size to
 * "getMessage". The parsed DataContent of Message items, or an error text, is delivered on
 * SmecRxBus under its own success and error tags. The page number is passed through unchanged, so
 * the caller decides whether counting starts at 0 or 1.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.DataContent;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.user.bean.Message;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来获取消息中心消息
 */
public class MessagePresenter extends BasePresenter {

    public MessagePresenter(Context context) {
        super(context);
    }

    public void getMsg(int page) {
        Map<String, String> map = new HashMap<>();
        // Values go into a String map, so page 3 is sent as the JSON string "3" and the size as
        // "10".
        map.put("page", String.valueOf(page));
        map.put("size", "10");

        PostRequest request = ViseHttp.POST("getMessage").setJson(new Gson().toJson(map)).tag("getMessage");
        request.request(new ACallback<ResultBean<DataContent<Message>>>() {
            @Override
            public void onSuccess(ResultBean data) {
                // Code "200" posts the page content object. Any other code posts the server's
                // message instead.
                switch (data.getCode()) {
                    case "200":
                        SmecRxBus.get().post("SUCCESSFUL_GET_MESSAGE", data.getData());
                        break;
                    default:
                        SmecRxBus.get().post("ERROR_GET_MESSAGE", data.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Network failures post a localized text under the same error tag used for server
                // errors.
                SmecRxBus.get().post("ERROR_GET_MESSAGE", mContext.getString(R.string.msg_err_network));
            }
        });

    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels the pending page request by its tag.
        ViseHttp.cancelTag("getMessage");
    }
}
