package com.vise.xsnow.http.callback;

/**
 * Stand-in for ViseHttp's (xsnow) ACallback: the answer of one request, delivered on the main
 * thread. The type argument of the subclass says how the body is read: a String stays the raw
 * body, any other type is parsed from JSON with Gson; a download gets DownProgress updates.
 */
public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    /**
     * An HTTP status other than 2xx (its code), a network error or an unreadable body.
     */
    public abstract void onFail(int errCode, String errMsg);
}
