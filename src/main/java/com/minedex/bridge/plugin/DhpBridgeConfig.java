/*
 * Holds the values a web page sends to configure the bridge, and checks them. validSignature
 * recomputes an MD5 over appId, timestamp and nonceStr and compares it with the signature that was
 * sent. genToken then hashes all four values into a token kept on this object, and validToken
 * later compares incoming tokens against it.
 */
package com.minedex.bridge.plugin;

import android.util.Log;

import java.text.MessageFormat;
import java.util.List;

public class DhpBridgeConfig {
    static final String SIGNATURE_FORMAT = "appId:{0},timestamp:{1},nonceStr:{2}";
    static final String TOKEN_FORMAT = "appId:{0},timestamp:{1},nonceStr:{2},signature:{3}";

    private boolean debug;
    private String appId;
    private Long timestamp;
    private String nonceStr;
    private String signature;
    private List<String> jsApi;
    private String dhpConfigToken;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<String> getJsApi() {
        return jsApi;
    }

    public void setJsApi(List<String> jsApi) {
        this.jsApi = jsApi;
    }

    public boolean validSignature() {
        Log.e("TAG-TAG",MessageFormat.format(SIGNATURE_FORMAT, getAppId(), getTimestamp() + "", getNonceStr())+" "+MD5Util.MD5(MessageFormat.format(SIGNATURE_FORMAT, getAppId(), getTimestamp() + "", getNonceStr())));
        // The timestamp is turned into a string first so MessageFormat prints plain digits rather
        // than a grouped number such as 1,700; a null timestamp becomes the text null.
        return MD5Util.MD5(MessageFormat.format(SIGNATURE_FORMAT, getAppId(), getTimestamp() + "", getNonceStr())).equals(getSignature());
    }

    public String genToken() {

        dhpConfigToken = MD5Util.MD5(MessageFormat.format(TOKEN_FORMAT, getAppId(), getTimestamp() + "", getNonceStr(), getSignature()));
        return dhpConfigToken;
    }


    public boolean validToken(String token) {
        // Until genToken has run, the stored token is null, so every token is rejected.
        return dhpConfigToken != null && dhpConfigToken.equals(token);
    }


}
