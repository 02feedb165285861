package com.vise.xsnow.http.callback;

/**
 * Stand-in for ViseHttp's (xsnow) UCallback: progress of an upload body as it is written.
 */
public interface UCallback {

    void onProgress(long currentLength, long totalLength, float percent);

    void onFail(int errCode, String errMsg);
}
