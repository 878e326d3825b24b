/*
 * Provides a fragment shell that inflates a fixed base layout holding a content container plus
 * loading and load-failure overlays. Subclasses plug in their content through configContentView
 * and their fetching through loadData. onCreateView inflates mainView, then initViews looks up the
 * overlays and adds the content view, and only after that is loadData called. Subclasses switch
 * overlays with showLoding, hideLoading and showLoadingError. Tapping the reload button goes
 * through onClick to reload, which reruns loadData.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelnenex.ebusiness.tzlmteam.R;

public class PDDBaseFragement extends Fragment implements View.OnClickListener {




    protected LinearLayout fragmentContent;


    ///Views

    protected View contentView;
    protected Button btnReload;
    protected RelativeLayout isLodingView;
    protected RelativeLayout isLodedError;

    protected ProgressBar mainprocessBar;

    protected View mainView;


    /**
     * 初始化所有的View
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // mainView must be assigned before initViews, since initViews looks up every overlay
        // inside it.
        mainView = inflater.inflate(R.layout.pdd_basefragment,container,false);
        ////初始化控件
        initViews(inflater,container);

        ///加载数据
        loadData();

        return mainView;
    }


    /**
     * 配置contentView，默认返回null
     * @param layoutInflater
     * @param container
     * @return 要放入fragmentContent的View
     */
    public View configContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container){

        // The default null means initViews adds nothing to fragmentContent.
        return null;
    }

    /**
     * 加载数据
     */
    public void loadData() {

    }
    public void loadMore(){

    }

    /**
     * 初始化Views
     * @param inflater
     * @param container
     */
    public void initViews(LayoutInflater inflater,@Nullable ViewGroup container){


        fragmentContent = mainView.findViewById(R.id.fragmentcontent);
        mainprocessBar = mainView.findViewById(R.id.mainprocessBar);
        isLodingView = mainView.findViewById(R.id.isLoding);
        isLodedError = mainView.findViewById(R.id.isLoadFail);
        btnReload = mainView.findViewById(R.id.loadfailbtn);

        btnReload.setOnClickListener(this);


        ///配置contentView
        contentView = configContentView(inflater,container);
        if (contentView != null){
            fragmentContent.addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Starts with the loading overlay hidden; the error overlay keeps whatever visibility the
        // layout gives it.
        hideLoading();
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        isLodingView.setVisibility(View.GONE);
    }


    /**
     * 是否需要刷新
     */
    public boolean needRefresh(){
        return  false;
    }

    /**
     * 是否需要加载更多
     */
    public boolean needLoadMore(){
        return  false;
    }

    /**
     * 是否需要更多按钮
     */
    public boolean needMorebtn(){
        return true;
    }

    /**
     * 是否需要返回按钮
     */
    public boolean needBackBtn(){
        return true;
    }


    @Override
    public void onClick(View v) {
        // Only the reload button is handled, matched by reference.
        if (v == btnReload){
            reload();
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Reload only reruns loadData; showing the loading overlay is left to that method.
        loadData();

    }

    /**
     * 加载失败
     */
    public void showLoadingError() {
        hideLoading();
        isLodedError.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中
     */
    public void showLoding() {
        // The error and loading overlays are kept mutually exclusive, because each show method
        // hides the other one first.
        isLodedError.setVisibility(View.GONE);
        isLodingView.setVisibility(View.VISIBLE);
    }
}
