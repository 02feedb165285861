package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.request.DownloadRequest;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for ViseHttp (xsnow), the HTTP client library: requests are made with okhttp and
 * answered on the main thread. Relative names are resolved against {@code CONFIG().baseUrl(..)}.
 * <p>
 * When the Java system property {@value #SERVER_PROPERTY} holds an address (for instance
 * {@code http://127.0.0.1:8080}), every request is sent there instead: scheme, host and port are
 * replaced, path and query kept, as a hosts file would do.
 */
public class ViseHttp {

    public static final String SERVER_PROPERTY = "dmportal.server";

    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();
    private static final Map<Object, List<Call>> CALLS = new HashMap<>();
    private static Context context;
    private static OkHttpClient client;

    static {
        CONFIG.setOnChange(() -> {
            synchronized (ViseHttp.class) {
                client = null;
            }
        });
    }

    private ViseHttp() {
    }

    /**
     * Starts a fresh setup for this application: its context, no interceptors yet.
     */
    public static void init(Context appContext) {
        CONFIG.getInterceptors().clear();
        synchronized (ViseHttp.class) {
            client = null;
        }
        context = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
    }

    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    public static PostRequest POST(String suffixUrl) {
        return new PostRequest(suffixUrl);
    }

    public static GetRequest GET(String suffixUrl) {
        return new GetRequest(suffixUrl);
    }

    public static DownloadRequest DOWNLOAD(String url) {
        return new DownloadRequest(url);
    }

    /**
     * Cancels every request still running under this tag; a cancelled request calls back no more.
     */
    public static void cancelTag(Object tag) {
        List<Call> calls;
        synchronized (CALLS) {
            calls = CALLS.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            for (Interceptor interceptor : CONFIG.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * The address a request goes to: a full URL as it is, a name resolved against the base URL,
     * then sent to the {@value #SERVER_PROPERTY} address when that is set.
     */
    public static HttpUrl resolve(String suffixUrl) {
        HttpUrl url = HttpUrl.parse(suffixUrl);
        if (url == null) {
            HttpUrl base = CONFIG.getBaseUrl() == null ? null : HttpUrl.parse(CONFIG.getBaseUrl());
            url = base == null ? null : base.resolve(suffixUrl);
        }
        if (url == null) {
            throw new IllegalArgumentException("Not a URL and no base URL: " + suffixUrl);
        }
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target != null) {
            url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        return url;
    }

    /**
     * Where downloads are written: the app's external cache "download" folder.
     */
    public static File downloadDir() {
        File base = null;
        if (context != null) {
            base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, "download");
    }

    public static void track(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            List<Call> calls = CALLS.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                CALLS.put(tag, calls);
            }
            calls.add(call);
        }
    }

    public static void untrack(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            List<Call> calls = CALLS.get(tag);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    CALLS.remove(tag);
                }
            }
        }
    }
}
