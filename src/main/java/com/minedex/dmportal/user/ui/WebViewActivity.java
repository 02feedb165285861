package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

/**
 * 网页页面：extras url 为地址，name 为标题
 */
@Route(path = "/dmportal/WebViewActivity")
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");

        CustomTitleBar titleBar = findViewById(R.id.title_bar_att_web);
        titleBar.setTitle(name == null ? "" : name);
        titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button)
                .setOnClickListener(v -> finish());

        webView = findViewById(R.id.web_view_att_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this screen, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
