package com.vise.xsnow.http.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for ViseHttp's (xsnow) BaseBodyRequest: a request that carries a body, either JSON
 * text or a ready-made okhttp body (multipart and the like).
 */
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected RequestBody requestBody;

    protected BaseBodyRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @SuppressWarnings("unchecked")
    public R setJson(String json) {
        this.requestBody = RequestBody.create(JSON, json);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    /**
     * The body to send: the one set, or an empty JSON object when none was set.
     */
    protected RequestBody body() {
        return requestBody != null ? requestBody : RequestBody.create(JSON, "{}");
    }
}
