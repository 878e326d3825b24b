/*
 * Shows an introduction web page in a fragment with pull-to-refresh. onCreateView inflates the
 * layout and binds the views, then onViewCreated runs initView, which sets up the WebView and
 * calls loadData. A swipe calls onRefresh, which runs loadData again on the UI thread. loadData
 * takes the page URL from the config held by AppDataKeeper, or fetches the config from the API
 * when no usable URL is cached, falling back to a fixed address. MyDetailWebViewClient lets http
 * and https links load inside the WebView and stops every other scheme.
 */
package com.pelnenex.ebusiness.tzlmteam.business.instraction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InstractionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onCreateView and null if the layout lacks the view; initView and loadData check
     * it before use.
     */
    private WebView mWebView;
    /**
     * Unlike the WebView, this is used without a null check in loadData and onRefresh, so the
     * layout must contain it.
     */
    private SwipeRefreshLayout mRefreshlayout;
    private ImageView ivBack;
    private ImageView ivMore;
    private TextView tvTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        mWebView = view.findViewById(R.id.fragmentintro_web);
        ivBack = view.findViewById(R.id.btnBack);
        ivMore = view.findViewById(R.id.btnmore);
        tvTitle = view.findViewById(R.id.top_title);
        mRefreshlayout = view.findViewById(R.id.fragmentintro_refresh);
        // Routes pull gestures to onRefresh, the only path from a user swipe back into loadData.
        mRefreshlayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Configures the WebView and starts the first load only when the WebView exists; the back and
     * more buttons are hidden in either case.
     */
    private void initView() {
        if (mWebView != null) {
            mWebView.setWebViewClient(new MyDetailWebViewClient());
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } //允许混合内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            //会启用缓存  并且 第一次加载的时候，如果缓存的数据可用那么使用缓存数据。
            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 设置是否可以执行JavaScript
            webSettings.setJavaScriptEnabled(true);
            // The first load comes after every setting above, so the page is fetched with
            // JavaScript and DOM storage already on.
            loadData();
        }
        if (ivMore != null) {
            ivMore.setVisibility(View.INVISIBLE);
        }
        if (ivBack != null) {
            ivBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the title and stops the spinner before any page loads, so the spinner never waits for
     * the page itself.
     */
    private void loadData() {
        setTitle(getString(R.string.intro_title));
        if (mRefreshlayout.isRefreshing()) {
            mRefreshlayout.setRefreshing(false);
        }
        if (mWebView != null) {
            // A cached config with a non-empty intro URL is used directly and no network request
            // is made.
            if (AppDataKeeper.getInstance().getSystemCongif() != null
                    && !StringUtils.isEmpty(AppDataKeeper.getInstance().getSystemCongif().getDdk_intro_url())) {
                mWebView.loadUrl(AppDataKeeper.getInstance().getSystemCongif().getDdk_intro_url());
            } else {
                // Otherwise the config is requested on an IO thread and the reply is handled on
                // the main thread, where the WebView may be touched.
                ApiManager.getInstance().getSystemConfig("config").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> model) {
                        // A null model, data or config loads nothing and leaves the WebView as it
                        // was; a config whose URL is empty falls back to the fixed address.
                        if (model != null && model.getData() != null && model.getData().getConfig() != null) {
                            if (!StringUtils.isEmpty(model.getData().getConfig().getDdk_intro_url())) {
                                mWebView.loadUrl(model.getData().getConfig().getDdk_intro_url());
                            } else {
                                mWebView.loadUrl("http://intro.example/html/intro.html");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // A failed request also loads the fixed address.
                        mWebView.loadUrl("http://intro.example/html/intro.html");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        } else {
            mRefreshlayout.setRefreshing(false);
        }
    }


    private class MyDetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return true;
            }
            return !(scheme.equals("http") || scheme.equals("https"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("您当前访问的链接并不是安全的，是否继续？");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }


        /**
         * Both this and onPageCommitVisible call evalJS, so it can run twice for one page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            evalJS(view);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            evalJS(view);
        }

        private void evalJS(WebView view) {
        }
    }


    /**
     * Makes the title visible as well as setting it, in case the layout starts it hidden.
     */
    private void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        mRefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshlayout.setRefreshing(true);
                loadData();
            }
        });
        mRefreshlayout.setRefreshing(true);
    }
}
