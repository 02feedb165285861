/*
 * Shows a web page under a title bar, taking its address from the "url" extra and its title from
 * the "name" extra, and exposes the same dhpPluginApi bridge as the full-screen entrance. onCreate
 * sets up the title bar, enables scripts, registers the screen with DhpPluginManager under a
 * per-instance tag, adds the bridge, and only then loads the page. KeyEventHandler gets key
 * presses first. A back press steps back through the page history before it closes the screen.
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
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.oblemex.primweb.core.handler.KeyEventHandler;
import com.oblemex.primweb.core.plugin.DhpPluginManager;
import com.oblemex.primweb.core.webview.AgentJavascriptInterface;
import com.oblemex.primweb.core.webview.IAgentWebView;

/**
 * 网页页面：extras url 为地址，name 为标题；页面经 dhpPluginApi 调用原生插件
 */
@Route(path = "/dmportal/WebViewActivity")
public class WebViewActivity extends AppCompatActivity implements IAgentWebView {

    private WebView webView;
    private KeyEventHandler keyEventHandler;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");

        CustomTitleBar titleBar = findViewById(R.id.title_bar_att_web);
        // A missing name extra shows an empty title instead of passing null to the title bar.
        titleBar.setTitle(name == null ? "" : name);
        // The chevron finishes the screen at once and skips the page history, unlike the back
        // press below.
        titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button)
                .setOnClickListener(v -> finish());

        webView = findViewById(R.id.web_view_att_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this screen, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The page's bridge: registered under this screen's own tag before the page loads.
        String webTag = getClass().getSimpleName() + hashCode();
        DhpPluginManager.shareInstance().addWebView(webTag, this);
        webView.addJavascriptInterface(new AgentJavascriptInterface(webTag, this), "dhpPluginApi");
        keyEventHandler = KeyEventHandler.getInstance(this, null);
        // Without a url extra the web view stays blank, but the bridge is still registered.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity's default key handling runs only when the handler does not use the key.
        return keyEventHandler.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean goBackAgent() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean isConfigCheck() {
        return true;
    }

    @Override
    public void evaluateJavascriptAgent(String script, ValueCallback<String> resultCallback) {
        // Posting lets the bridge ask from any thread; the evaluation itself runs on the view's
        // thread.
        webView.post(() -> webView.evaluateJavascript(script, resultCallback));
    }

    @Override
    public void onBackPressed() {
        // Each back press goes one page back while there is history; on the first page it falls
        // through to the default, which closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
