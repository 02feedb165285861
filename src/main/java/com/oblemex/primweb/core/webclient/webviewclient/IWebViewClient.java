/*
 * Declares a set of page-load, request, error, authentication, key and scale callbacks. They have
 * the same names and parameters as android.webkit.WebViewClient's callbacks, except that each
 * takes an IAgentWebView in place of a WebView.
 */
package com.oblemex.primweb.core.webclient.webviewclient;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.oblemex.primweb.core.webview.IAgentWebView;

public interface IWebViewClient {
    /**
     * The String and WebResourceRequest overloads follow WebViewClient's two request forms, so an
     * implementer must cover both to handle every interception.
     */
    WebResourceResponse shouldInterceptRequest(IAgentWebView view, String url);

    WebResourceResponse shouldInterceptRequest(IAgentWebView view, WebResourceRequest request);

    void doUpdateVisitedHistory(IAgentWebView view, String url, boolean isReload);

    void onFormResubmission(IAgentWebView view, Message dontResend, Message resend);


    void onLoadResource(IAgentWebView view, String url);

    void onPageCommitVisible(IAgentWebView view, String url);


    void onReceivedClientCertRequest(IAgentWebView view, ClientCertRequest request);

    /**
     * The HttpAuthHandler is the channel through which the implementer answers the host and realm
     * challenge.
     */
    void onReceivedHttpAuthRequest(IAgentWebView view, HttpAuthHandler handler,
                                   String host, String realm);

    void onReceivedHttpError(
            IAgentWebView view, WebResourceRequest request, WebResourceResponse errorResponse);


    /**
     * This pair of overloads carries the same failure either as a request and WebResourceError or
     * as a raw code, description and URL.
     */
    void onReceivedError(IAgentWebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedError(IAgentWebView view, int errorCode, String description, String failingUrl);

    void onReceivedLoginRequest(IAgentWebView view, String realm, String account, String args);

    /**
     * SslErrorHandler's proceed or cancel decides whether loading continues past the SslError.
     */
    void onReceivedSslError(IAgentWebView view, SslErrorHandler handler, SslError error);


    void onScaleChanged(IAgentWebView view, float oldScale, float newScale);

    void onTooManyRedirects(IAgentWebView view, Message cancelMsg, Message continueMsg);

    void onUnhandledKeyEvent(IAgentWebView view, KeyEvent event);

    boolean shouldOverrideKeyEvent(IAgentWebView view, KeyEvent event);


    /**
     * Like the interception pair, these two overloads differ only in passing a bare URL or a full
     * request.
     */
    boolean shouldOverrideUrlLoading(IAgentWebView view, String url);

    boolean shouldOverrideUrlLoading(IAgentWebView view, WebResourceRequest request);

    void onPageStarted(IAgentWebView view, String url, Bitmap favicon);

    void onPageFinished(IAgentWebView view, String url);


}
