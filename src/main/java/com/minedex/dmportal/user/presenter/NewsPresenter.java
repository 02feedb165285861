/*
 * Loads one page of announcements, five per page, by posting page and size to "getNews". The
 * DataContent of News items, or an error text, comes back as a SmecRxBus event. As with messages,
 * the caller picks the page number and listens on the bus.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.DataContent;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.user.bean.News;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来获取通知公告消息
 */
public class NewsPresenter extends BasePresenter {

    public NewsPresenter(Context context) {
        super(context);
    }

    public void getNews(int page) {
        // An Object map lets Gson write page and size as JSON numbers, such as page 2 and size 5,
        // unlike the string values sent for messages.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 5);

        PostRequest request = ViseHttp.POST("getNews").setJson(new Gson().toJson(map)).tag("getNews");
        request.request(new ACallback<ResultBean<DataContent<News>>>() {
            @Override
            public void onSuccess(ResultBean<DataContent<News>> data) {
                // Only "200" posts the page content. Every other code posts the server's message.
                switch (data.getCode()) {
                    case "200":
                        SmecRxBus.get().post("SUCCESSFUL_GET_NEWS", data.getData());
                        break;
                    default:
                        SmecRxBus.get().post("ERROR_GET_NEWS", data.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Network failures send a localized text rather than errMsg.
                SmecRxBus.get().post("ERROR_GET_NEWS", mContext.getString(R.string.msg_err_network));
            }
        });

    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels a pending announcements request by its tag.
        ViseHttp.cancelTag("getNews");
    }
}
