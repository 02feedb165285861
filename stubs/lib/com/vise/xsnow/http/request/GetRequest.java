package com.vise.xsnow.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for ViseHttp's (xsnow) GetRequest: a GET whose parameters go into the query.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String suffixUrl) {
        super(suffixUrl);
    }

    public GetRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public GetRequest addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
