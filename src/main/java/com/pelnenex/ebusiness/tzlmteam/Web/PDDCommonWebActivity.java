/*
 * Opens the "url" extra in a WebView with JavaScript and DOM storage on, a progress bar shown
 * while loading, and a back button that finishes the screen. hasTitle, fixed in onCreate, decides
 * whether page titles reported later by the WebChromeClient may replace the title text.
 */
package com.pelnenex.ebusiness.tzlmteam.Web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

/**
 * Shows the page of the "url" extra under the title bar. The title is the "title" extra or, when
 * none is given, the page's own title.
 */
public class PDDCommonWebActivity extends PDDBaseActivity {

    private TextView tvTitle;
    private ProgressBar webProgress;
    private WebView webView;
    /**
     * True when a non-empty title extra was given; the caller's title then stays for every page
     * loaded in this view.
     */
    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        tvTitle = findViewById(R.id.top_title);
        String title = getIntent().getStringExtra("title");
        hasTitle = !StringUtils.isEmpty(title);
        if (hasTitle) {
            tvTitle.setText(title);
        }
        findViewById(R.id.btnmore).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webProgress = findViewById(R.id.webProgress);
        webView = findViewById(R.id.commonwebview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in this view; other schemes (e.g. pinduoduo://) are dropped.
                return !url.startsWith("http");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgress.setProgress(newProgress);
                // The bar hides at 100, so each later navigation shows it again from its first
                // progress report below 100.
                webProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!hasTitle) {
                    tvTitle.setText(title);
                }
            }
        });
        // Loaded last, after both clients are set, so the first page's links, progress and title
        // already go through them.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
