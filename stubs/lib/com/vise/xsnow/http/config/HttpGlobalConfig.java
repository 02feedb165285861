package com.vise.xsnow.http.config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Stand-in for ViseHttp's (xsnow) HttpGlobalConfig: the base URL that relative names are resolved
 * against and the interceptors that every request goes through.
 */
public class HttpGlobalConfig {
    private String baseUrl;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private Runnable onChange;

    public HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpGlobalConfig interceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        if (onChange != null) {
            onChange.run();
        }
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Lets ViseHttp rebuild its client when an interceptor is added.
     */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }
}
