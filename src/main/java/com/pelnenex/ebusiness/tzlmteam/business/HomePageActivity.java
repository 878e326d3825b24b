/*
 * Builds the app's main screen, a tab host with five fragment tabs, and runs three startup tasks
 * once in onCreate. Two background requests, system config and update check, run on the IO
 * scheduler and deliver results on the main thread. The config result is cached in the
 * AppDataKeeper singleton, where other screens such as the category tab read the search hint text.
 * setCurrentPID runs synchronously and also writes to AppDataKeeper. initView goes first because
 * the tab host needs the inflated layout.
 */
package com.pelnenex.ebusiness.tzlmteam.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseFragmentActivity;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.category.CategoryFragment;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.CouponMallFragment;
import com.pelnenex.ebusiness.tzlmteam.business.hotsale.RankFragment;
import com.pelnenex.ebusiness.tzlmteam.business.profile.MeFragment;
import com.pelnenex.ebusiness.tzlmteam.business.theme.ThemeFragment;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.common.widget.CustomFragmentTabHost;
import com.pelnenex.ebusiness.tzlmteam.common.widget.UpdateHintDialog;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;
import com.pelnenex.ebusiness.tzlmteam.model.ShowTextModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class HomePageActivity extends PDDBaseFragmentActivity {

    /**
     * Container that holds the fragment of the selected tab; its id is the one passed to the tab
     * host's setup.
     */
    FrameLayout mContentFrameLayout;
    CustomFragmentTabHost mTabHost;

    /**
     * Tags passed to newTabSpec; the tab host tells tabs apart by these strings, so each tab added
     * needs its own.
     */
    private final String COUPON = "COUPON";
    private final String CATEGORY = "CATEGORY";
    private final String THEME = "THEME";
    private final String INSTRACTION = "INSTRACTION";
    private final String HOT = "HOT";
    private final String PROFILE = "PROFILE";
    private final String VIP = "VIP";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and tabs come first; the requests below touch no views until their results arrive
        // on the main thread.
        initView();

        getSystemConfig();

        // The current PID is settled synchronously here, before generateShopURL runs.
        setCurrentPID();

        MyApplication.getInstance().generateShopURL();

        this.checkAppUpdate();
    }

    /**
     * Asks the server for update info and shows an UpdateHintDialog only when the server's
     * version_number is greater than the installed version code. Missing fields get defaults:
     * version_number becomes "0", info becomes a built-in note and versionName becomes an empty
     * string. latestVersion gets a "V" prefix, so "2.1" is shown as "V2.1".
     */
    private void checkAppUpdate(){
        ApiManager.getInstance().getAppCheckUpdateInfo("appcheckupdate")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>(){
                    @Override
                    public void onSuccess(ResultModel<DataModel> response) {
                        if (response.getData().getUpdateInfo() != null){
                            // The update info is a map keyed by platform, and only the "Android"
                            // entry is read.
                            HashMap appInfo = response.getData().getUpdateInfo().get("Android");

                            Log.e("checkoupdate", appInfo.toString());
                            String info = (String) appInfo.get("info");
                            String serverCode = (String) appInfo.get("version_number");
                            String versionName = appInfo.get("latestVersion") == null ? null : "V" + (String) appInfo.get("latestVersion");
                            if (serverCode == null){ serverCode = "0"; }
                            if (info == null){ info = "1.修正BUG"; }
                            if (versionName == null){ versionName = ""; }
                            // Example: a server value of "15" against installed code 14 shows the
                            // dialog, while "14" shows nothing.
                            int servercode = Integer.parseInt(serverCode);
                            if (servercode > AppUtils.getAppVersionCode(HomePageActivity.this)) {
                                new UpdateHintDialog(HomePageActivity.this,versionName,info).show();
                            }
                        }
                    }

                    // Failure and error are left to the base listener, and no dialog appears.
                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Inflates the layout, makes the status bar translucent and adds five tabs in display order:
     * coupon mall, hot ranking, category, theme and profile. The tab host instantiates each tab's
     * fragment class into contentFrameLayout.
     */
    private void initView(){
        setContentView(R.layout.activity_home_page);
        StatusBarUtil.setActivityTranslucentStatus(this);

        mContentFrameLayout = findViewById(R.id.contentFrameLayout);
        mTabHost = findViewById(android.R.id.tabhost);
        // setup has to come before any addTab, because it ties the tab host to the fragment
        // manager and to the container id.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.contentFrameLayout);
        // 首页
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(COUPON).setIndicator(getLayoutInflater().inflate(R.layout.tab_coupon_item, null));
        mTabHost.addTab(tabSpec, CouponMallFragment.class, null);
        // 热销榜
        tabSpec = mTabHost.newTabSpec(HOT).setIndicator(getLayoutInflater().inflate(R.layout.tab_hot_item, null));
        mTabHost.addTab(tabSpec, RankFragment.class, null);
        // 分类
        tabSpec = mTabHost.newTabSpec(CATEGORY).setIndicator(getLayoutInflater().inflate(R.layout.tab_category_item,null));
        mTabHost.addTab(tabSpec, CategoryFragment.class, null);
        // 会员中心
        tabSpec = mTabHost.newTabSpec(VIP).setIndicator(getLayoutInflater().inflate(R.layout.tab_theme_item, null));
        // This tab uses the VIP tag together with the theme indicator layout and ThemeFragment.
        mTabHost.addTab(tabSpec, ThemeFragment.class, null);
        // 我的
        tabSpec = mTabHost.newTabSpec(PROFILE).setIndicator(getLayoutInflater().inflate(R.layout.tab_profile_item, null));
        mTabHost.addTab(tabSpec, MeFragment.class, null);

    }

    /**
     * Fetches the system config and saves it in AppDataKeeper. When the config has no show_text, a
     * ShowTextModel built from the local search_hint and search_coupon_hint strings is saved
     * instead. So after any successful response, getShowTextConfig returns a value.
     */
    public void getSystemConfig(){

        ApiManager.getInstance().getSystemConfig("config")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>(){

                    @Override
                    public void onSuccess(ResultModel<DataModel> dataModelResultModel) {
                        AppDataKeeper.getInstance().saveSystemCongif(dataModelResultModel.getData().getConfig());
                        if (dataModelResultModel.getData().getConfig().getShow_text() != null) {
                            AppDataKeeper.getInstance().saveShowTextConfig(dataModelResultModel.getData().getConfig().getShow_text());
                        } else {
                            ShowTextModel showTextModel = new ShowTextModel();
                            showTextModel.setText_1(HomePageActivity.this.getString(R.string.search_hint));
                            showTextModel.setText_2(HomePageActivity.this.getString(R.string.search_coupon_hint));
                            AppDataKeeper.getInstance().saveShowTextConfig(showTextModel);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Chooses the current PID. When logged out, the default system PID is always saved and
     * replaces any earlier value. When logged in, a saved PID that is non-empty and differs from
     * the default is kept. Otherwise the account's basic PID is used if it is present, else the
     * default. Example: logged in, saved PID equals the default, account pid is "abc", so "abc" is
     * saved.
     */
    public void setCurrentPID() {
        //登录
        if (AppDataKeeper.getInstance().checkLogin()) {
            // 当前没有PID或为系统默认PID
            if (StringUtils.isEmpty(AppDataKeeper.getInstance().getCurrentPID()) ||
                    AppDataKeeper.getInstance().getCurrentPID().equals(Constants.getDefaultSystemPID())){
                // 用户信息中存在PID，使用用户的PID作为当前PID
                if (AppDataKeeper.getInstance().getAccountInfo().getBasic() != null
                        && !StringUtils.isEmpty(AppDataKeeper.getInstance().getAccountInfo().getBasic().getPid())) {
                    AppDataKeeper.getInstance().saveCurrentPID(AppDataKeeper.getInstance().getAccountInfo().getBasic().getPid());
                } else {
                    // 用户信息中没有PID，使用系统PID
                    AppDataKeeper.getInstance().saveCurrentPID(Constants.getDefaultSystemPID());
                }
            }
        } else {
            //未登录使用系统PID
            AppDataKeeper.getInstance().saveCurrentPID(Constants.getDefaultSystemPID());
        }
    }
}
