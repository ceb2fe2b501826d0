/*
 * Displays a web page whose URL comes in the intent, with JavaScript and zoom on and file access
 * off. Link clicks load in the same WebView. A load error swaps the WebView for a text label, and
 * tapping that label reloads the page and swaps back. A progress bar tracks loading and hides at
 * 100. Tapping the title bar closes the screen, and each resume reports this class's name to
 * JuApplication as the current screen.
 */
package com.selritec.wfoj.clean.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.main.JuApplication;

/**
 * 资讯内容页
 */

public class JuNewsContentActivity extends BaseActivity {
    private RelativeLayout titleLayout;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView contentLabel;
    private LocationInfoBean locationInfo;
    /**
     * Simple class name that onResume reports as the current screen name.
     */
    private static final String screenName = JuNewsContentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newscontent);
        locationInfo = new LocationInfoBean(this);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webView);
        contentLabel = (TextView) findViewById(R.id.content_label);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }


            @Override
            public void onReceivedError(WebView view,
                                        int errorCode, String description, String failingUrl) {
                // Uses the webView field rather than the callback's view argument; here both are
                // the same WebView set up in onCreate.
                webView.setVisibility(View.GONE);
                contentLabel.setVisibility(View.VISIBLE);
                contentLabel.setText(StringDecoder.decode(""));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 makes the bar visible again, so a reload started from the
                // error label shows it anew.
                if (newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(StringDecoder.decode("")));
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                contentLabel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        JuApplication.instance.setScreenName(screenName);

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
