package com.vise.xsnow.http.request;

import android.os.Handler;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for ViseHttp's (xsnow) DownloadRequest: GETs a file into the app's cache "download"
 * folder under the given name (else the URL's last segment). The callback, which must take
 * DownProgress, gets onSuccess repeatedly as the bytes arrive, the last time with
 * isDownComplete() true.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    private String fileName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl url) {
        if (fileName == null || fileName.isEmpty()) {
            fileName = url.pathSegments().get(url.pathSize() - 1);
        }
        return new Request.Builder().url(url).get();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> void handleResponse(Call call, Response response, ACallback<T> callback, Handler main) {
        if (!response.isSuccessful()) {
            int code = response.code();
            String msg = response.message();
            post(call, main, () -> callback.onFail(code, msg));
            return;
        }
        ACallback<DownProgress> progress = (ACallback<DownProgress>) callback;
        ResponseBody body = response.body();
        File dir = ViseHttp.downloadDir();
        File file = new File(dir, fileName);
        long total = body == null ? 0 : body.contentLength();
        long done = 0;
        int lastPercent = -1;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            post(call, main, () -> callback.onFail(NETWORK_ERROR, "cannot create " + dir));
            return;
        }
        try (InputStream in = body == null ? null : body.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent != lastPercent && done != total) {
                    lastPercent = percent;
                    DownProgress now = new DownProgress(done, total, false);
                    post(call, main, () -> progress.onSuccess(now));
                }
            }
        } catch (IOException e) {
            post(call, main, () -> callback.onFail(NETWORK_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        DownProgress complete = new DownProgress(done, total > 0 ? total : done, true);
        post(call, main, () -> progress.onSuccess(complete));
    }
}
