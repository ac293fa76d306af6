/*
 * Shows one page in a WebView under a header that holds the site name and URL, both read from the
 * NAME and PATH intent extras. The back control only finishes the activity.
 */
package com.velrevex.zxp.module.lvseshangwang;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;

/**
 * 打开绿色上网的网址: 标题为网站名称和网址
 */
public class OnlineWebActivity extends MainBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_module_lssw_web);
        String name = getIntent().getStringExtra("NAME");
        // A missing extra gives null, which setText shows as an empty label.
        String path = getIntent().getStringExtra("PATH");
        ((TextView) findViewById(R.id.web_name)).setText(name);
        ((TextView) findViewById(R.id.web_url)).setText(path);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(path);
    }
}
