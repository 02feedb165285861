/*
 * Shows a full-screen web page whose address comes from the intent's "url" extra, and lets that
 * page call native plugins through a JavaScript object named dhpPluginApi. onCreate registers the
 * screen with DhpPluginManager under its own tag before the page loads, so plugin callbacks can
 * find it again. Key presses go first to KeyEventHandler. The IAgentWebView methods let the bridge
 * step back in history and run scripts in the page.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.interfaces.ARouterConstants;
import com.oblemex.primweb.core.handler.KeyEventHandler;
import com.oblemex.primweb.core.plugin.DhpPluginManager;
import com.oblemex.primweb.core.webview.AgentJavascriptInterface;
import com.oblemex.primweb.core.webview.IAgentWebView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 全屏网页入口：extra url 为地址；页面经 dhpPluginApi 调用原生插件
 */
@Route(path = ARouterConstants.EntranceAcativity)
public class EntranceAcativity extends AppCompatActivity implements IAgentWebView {

    @BindView(R.id.web)
    WebView mWebView;
    private KeyEventHandler keyEventHandler;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The tag is the class name followed by this instance's hash code, so two open copies of
        // the screen get different keys and one does not replace the other in the manager's map.
        String webTag = getClass().getSimpleName() + hashCode();
        DhpPluginManager.shareInstance().addWebView(webTag, this);
        // The object is added before loadUrl because a WebView exposes an added interface only
        // from the next page load on.
        mWebView.addJavascriptInterface(new AgentJavascriptInterface(webTag, this), "dhpPluginApi");
        keyEventHandler = KeyEventHandler.getInstance(this, null);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler sees the key first, and the activity's default handling runs only when the
        // handler does not use it up.
        return keyEventHandler.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean goBackAgent() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean isConfigCheck() {
        // Always true, so calls from this page must carry the token of the config handshake.
        return true;
    }

    @Override
    public void evaluateJavascriptAgent(String script, ValueCallback<String> resultCallback) {
        // Posting moves the evaluation onto the view's thread, so plugin callbacks can call this
        // from any thread.
        mWebView.post(() -> mWebView.evaluateJavascript(script, resultCallback));
    }
}
