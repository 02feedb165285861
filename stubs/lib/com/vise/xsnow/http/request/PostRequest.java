package com.vise.xsnow.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for ViseHttp's (xsnow) PostRequest: a POST with the body that was set.
 */
public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected Request.Builder newRequest(HttpUrl url) {
        return new Request.Builder().url(url).post(body());
    }
}
