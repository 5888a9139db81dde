/*
 * Shows one web page inside the app, with a title bar that first reads a fixed label and then the
 * page's own title. The page URL comes from the launching intent's "web_url" extra. http and https
 * links keep loading in the same WebView, and any other scheme is handed to the system as a view
 * intent. Back navigates the WebView's history before closing the screen, and the WebView is
 * destroyed together with the activity.
 */
package com.dornevo.pixelate.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dornevo.pixelate.R;

/**
 * 网页页面: 打开 extra "web_url" 的链接(淘宝购买链接), 标题取网页标题
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.activity_web_webview)
    protected WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        title_tv.setText("淘宝购买");
        // The launching intent must carry extras; getExtras returns null when it has none, and
        // this line then throws.
        String url = getIntent().getExtras().getString("web_url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页链接留在本页打开, 其他协议(如淘宝客户端)交给系统
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                try {
                    // Throws ActivityNotFoundException when no installed app handles the scheme;
                    // the exception is only printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true marks the URL as handled even when no app opened it, so the
                // WebView never tries to load a scheme it cannot show.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Replaces the fixed label set in init once the page reports its title.
                title_tv.setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 先在网页里后退, 退到第一页再关闭
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        webView.destroy();
        super.onDestroy();
    }
}
