/*
 * Adapts ViseHttp to the update library's HttpManager interface. asyncPost asks the server about a
 * new version, and download fetches the package; each relays results to the library's callbacks.
 * Failures are also broadcast under "ERROR_CHECK_UPDATE" with a text read from the current
 * activity, so an activity must be current when a request fails.
 */
package com.minedex.dmportal.user.presenter;

import android.support.annotation.NonNull;

import com.minedex.dmportal.MyActivityManager;
import com.minedex.dmportal.R;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vector.update_app.HttpManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * ViseHttp更新管理类
 */
public class ViseUpdateHttpManager implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {

    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {


        // The JSON body holds only mobPlatform set to "Android", and the response is handed to the
        // library as a raw string.
        Map<String, String> map = new HashMap<>();
        map.put("mobPlatform", "Android");

        ViseHttp.POST(url).setJson(new Gson().toJson(map)).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Whether there is a new version is for the update callback to tell.
                callBack.onResponse(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed check is reported only through this bus event, with the no-network
                // text.
                SmecRxBus.get().post("ERROR_CHECK_UPDATE", MyActivityManager.getInstance().getCurrentActivity().getString(R.string.msg_no_network));
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String directory, @NonNull final String fileName, @NonNull final FileCallback callback) {

        // onBefore is called before the request is issued, ahead of any progress update.
        callback.onBefore();


        // Each progress update reports downloaded size over total size as a float. Multiplying by
        // 1f avoids integer division, so 512 of 2048 bytes gives 0.25 rather than 0.
        ViseHttp.DOWNLOAD(url).setFileName(fileName).request(new ACallback<DownProgress>() {
            @Override
            public void onSuccess(DownProgress data) {
                //进度，onSuccess 会被多次调用
                callback.onProgress(data.getDownloadSize() * 1f / data.getTotalSize(), data.getTotalSize());
                // The file is handed over only once the download is marked complete, built from
                // the directory and name the library passed in.
                if (data.isDownComplete()){
                    callback.onResponse(new File(directory, fileName));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                SmecRxBus.get().post("ERROR_CHECK_UPDATE", MyActivityManager.getInstance().getCurrentActivity().getString(R.string.msg_no_network));
                // The bus event goes out first, then the library's onError receives the raw error
                // message.
                callback.onError(errMsg);
            }
        });
    }
}
