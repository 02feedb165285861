package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for ViseHttp's (xsnow) BaseRequest: a request under construction (name, tag, headers)
 * and its sending. The answer body goes to the callback parsed into the callback's type argument
 * with Gson (a String stays raw); an HTTP status other than 2xx, a network error or an unreadable
 * body goes to onFail. Both arrive on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /** onFail code for a network error (no answer). */
    public static final int NETWORK_ERROR = -1;
    /** onFail code for an answer whose body cannot be read as the asked type. */
    public static final int PARSE_ERROR = -2;

    protected final String suffixUrl;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    protected BaseRequest(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String name, String value) {
        headers.put(name, value);
        return (R) this;
    }

    /**
     * The okhttp request for this address, with method and body.
     */
    protected abstract Request.Builder newRequest(HttpUrl url);

    protected HttpUrl url() {
        return ViseHttp.resolve(suffixUrl);
    }

    public <T> void request(final ACallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder builder;
        try {
            builder = newRequest(url());
        } catch (RuntimeException e) {
            main.post(() -> callback.onFail(NETWORK_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        final Object requestTag = tag;
        Call call = ViseHttp.getClient().newCall(builder.build());
        ViseHttp.track(requestTag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ViseHttp.untrack(requestTag, call);
                if (!call.isCanceled()) {
                    main.post(() -> callback.onFail(NETWORK_ERROR, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    handleResponse(call, response, callback, main);
                } finally {
                    response.close();
                    ViseHttp.untrack(requestTag, call);
                }
            }
        });
    }

    /**
     * Reads a finished answer and calls back on the main thread (off it for nothing).
     */
    protected <T> void handleResponse(Call call, Response response, ACallback<T> callback, Handler main) {
        if (!response.isSuccessful()) {
            int code = response.code();
            String msg = response.message();
            post(call, main, () -> callback.onFail(code, msg));
            return;
        }
        String body;
        try {
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            post(call, main, () -> callback.onFail(NETWORK_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        Type type = dataType(callback);
        if (type == String.class) {
            @SuppressWarnings("unchecked") T raw = (T) body;
            post(call, main, () -> callback.onSuccess(raw));
            return;
        }
        T data;
        try {
            data = new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            post(call, main, () -> callback.onFail(PARSE_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        if (data == null) {
            post(call, main, () -> callback.onFail(PARSE_ERROR, "empty body"));
            return;
        }
        post(call, main, () -> callback.onSuccess(data));
    }

    protected static void post(Call call, Handler main, Runnable delivery) {
        main.post(() -> {
            if (!call.isCanceled()) {
                delivery.run();
            }
        });
    }

    /**
     * The type argument that the callback's class gives ACallback; a raw ACallback reads a String.
     */
    protected static Type dataType(ACallback<?> callback) {
        Class<?> cls = callback.getClass();
        while (cls != null && cls.getSuperclass() != ACallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof Class || type instanceof ParameterizedType) {
                return type;
            }
            return Object.class;
        }
        return String.class;
    }
}
