/*
 * Drives the profile tab: it inflates its layout once and reuses the cached view, routes the
 * tappable views through one click dispatcher, and fills in the user header, invite code, banner
 * and income figures. Login state comes from AppDataKeeper. initView and the UserLoginEvent
 * subscriber either fetch user and income data through ApiManager, running the request on IO
 * threads and the callbacks on the main thread, or reset the screen to logged-out defaults.
 * onCreate registers with EventBus and starts a Timer whose ticks go through a Handler that
 * refetches income while logged in, and onDestroy undoes both. getIncomeInfo sends the PID that
 * setUserInfo stores, so the income figures follow whatever PID the last user-info update saved.
 */
package com.pelnenex.ebusiness.tzlmteam.business.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.ToInputInviteCodeEvent;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.UserLoginEvent;
import com.pelnenex.ebusiness.tzlmteam.HistoryAndLikeActivity;
import com.pelnenex.ebusiness.tzlmteam.Login.LoginDialog;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.GlideImageLoader;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.DipToPx;
import com.pelnenex.ebusiness.tzlmteam.common.util.IntentBuilder;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.common.widget.AvatarView;
import com.pelnenex.ebusiness.tzlmteam.model.AccountModel;
import com.pelnenex.ebusiness.tzlmteam.model.BannerModel;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.IncomeModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener, so onClick tells the tapped view apart by comparing it
 * by reference with the fields cached in onCreateView.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";

    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so later calls
     * return the same view with its old contents.
     */
    private View profileView;
    private LinearLayout my_dingdan;
    private LinearLayout my_shoucang;
    private LinearLayout my_star;
    private LinearLayout my_zuji;
    private LinearLayout my_team;
    private AvatarView usrAvatar;
    private TextView tvUserName;
    private TextView tvMyInviteCode;
    private TextView tvMyInviteCodeCopy;
    private ImageView ivSettings;
    private Banner meBanner;
    private TextView tvOrderList; //订单

    /**
     * This view shows frienddraw, tvHistoryMoney shows yitixian, tvReadytoCount shows shenhezhong
     * and tvCanWithdraw shows ketixian, all formatted by setIncomeInfo.
     */
    private TextView tvFriendMoney;
    private TextView tvHistoryMoney;
    private TextView tvReadytoCount;
    private CardView my_invomedetail_container;
    private ImageView ivWithdraw;
    private TextView tvCanWithdraw;
    /**
     * Shows the friends count from the income data, or zero people when the data is empty.
     */
    private TextView tvme_frirend_darw_tip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The lookups and listeners run only on the first call, so every field below is set
        // exactly once for the fragment's lifetime.
        if (profileView == null) {
            profileView = inflater.inflate(R.layout.tab_fragment_me, container, false);
            my_dingdan = profileView.findViewById(R.id.id_my_dingdan);
            my_shoucang = profileView.findViewById(R.id.id_my_shoucang);
            my_star = profileView.findViewById(R.id.id_my_star);
            my_zuji = profileView.findViewById(R.id.id_my_zuji);
            my_team = profileView.findViewById(R.id.id_my_team);
            usrAvatar = profileView.findViewById(R.id.id_me_avatar);
            // Shows the default avatar until setUserInfo gets account data.
            usrAvatar.setSource(R.mipmap.default_avatar);
            tvUserName = profileView.findViewById(R.id.me_username);
            tvMyInviteCode = profileView.findViewById(R.id.myinvitecode);
            tvMyInviteCodeCopy = profileView.findViewById(R.id.myinvitecode_copy);
            ivSettings = profileView.findViewById(R.id.me_settings);
            meBanner = profileView.findViewById(R.id.me_banner);
            tvOrderList = profileView.findViewById(R.id.me_orderlist);

            //收益
            tvFriendMoney = profileView.findViewById(R.id.me_friend_moeny);
            tvHistoryMoney = profileView.findViewById(R.id.me_history_moeny);
            tvReadytoCount = profileView.findViewById(R.id.me_forthecommission_moeny);

            my_invomedetail_container = profileView.findViewById(R.id.income_detail_container);

            ivWithdraw = profileView.findViewById(R.id.me_withdraw);
            tvCanWithdraw = profileView.findViewById(R.id.me_money);
            tvme_frirend_darw_tip = profileView.findViewById(R.id.me_frirend_darw_tip);

            usrAvatar.setOnClickListener(this);
            tvMyInviteCode.setOnClickListener(this);
            tvMyInviteCodeCopy.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            my_dingdan.setOnClickListener(this);
            my_shoucang.setOnClickListener(this);
            my_star.setOnClickListener(this);
            my_zuji.setOnClickListener(this);
            ivSettings.setOnClickListener(this);

            my_team.setOnClickListener(this);

            tvOrderList.setOnClickListener(this);
            ivWithdraw.setOnClickListener(this);
            // initView only runs with the first inflation; after that the screen is refreshed by
            // login events and the income timer.
            initView();
        }
        return profileView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while the view is shown, so login
        // events can update the cached views at any time.
        EventBus.getDefault().register(this);
        createTimer();
    }

    /**
     * Shared between createTimer, which makes both, and onDestroy, which cancels the timer and
     * clears pending messages.
     */
    Timer timer;
    Handler handler;

    void createTimer() {
        // A no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread in onCreate, so handleMessage and the income request it starts run on the main
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1 is the only message code used; onDestroy removes messages by the same code.
                if (msg.what == 1) {
                    // When logged out the ticks keep arriving but no request is sent.
                    if (AppDataKeeper.getInstance().checkLogin()) {
                        Log.e(TAG, "now begin getIncome info");
                        getIncomeInfo();
                    }
                }
                super.handleMessage(msg);
            }
        };
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // run() executes on the Timer's own background thread, so it only posts a message
                // and leaves the work to the handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 5000, 5000); // 5s后启动任务，每5s执行一次
    }

    /**
     * Called once from onCreateView: logged-in users get both network fetches; otherwise the shop
     * URL is regenerated and the user and income views are reset to defaults.
     */
    void initView() {
        if (AppDataKeeper.getInstance().checkLogin()) {
            getUserInfo();
            getIncomeInfo();
        } else {
            MyApplication.getInstance().generateShopURL();
            // Resetting the user info also saves the default system PID as the current PID.
            setUserInfo(null);
            setIncomeInfo(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The timer is always created in onCreate, so it is non-null here. Cancelling stops future
        // ticks, and a tick already posted to the handler is removed.
        timer.cancel();
        handler.removeMessages(1);
    }

    /**
     * Appends the current time in milliseconds to the type, or returns the time alone when type is
     * null; for example type "img" at 42 ms gives "img42".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        // Without a context the fragment is not attached, and none of the activities or dialogs
        // below could be started.
        if (getContext() == null)
            return;
        if (view == my_dingdan) {
            startActivity(IntentBuilder.toPDDWeb(getContext(), "我的订单", "https://mobile.yangkeduo.com/orders.html?refer_page_name=duo_cms_mall&refer_page_id=duo_cms_mall_1530204087151_7ag8YNjQx9"));
        } else if (view == tvOrderList) {
            if (AppDataKeeper.getInstance().checkLogin()) {
                // With no PID, or only the default system PID, there is no personal order list, so
                // the tap is silently ignored.
                if (StringUtils.isEmpty(AppDataKeeper.getInstance().getCurrentPID()) || AppDataKeeper.getInstance().getCurrentPID().equals(Constants.getDefaultSystemPID())) {
                    return;
                }
                String url = "http://shop.example/index.php?functiontype=orderlist&pid="
                        + AppDataKeeper.getInstance().getCurrentPID();
                startActivity(IntentBuilder.toPDDWeb(getContext(), "佣金订单", url));
            } else {
                new LoginDialog(getContext()).show();
            }
        } else if (view == my_zuji) {
            // HistoryAndLikeActivity receives the "type" extra, which is "zuji" here and
            // "shoucang" in the next branch.
            Intent intent = new Intent(getActivity(), HistoryAndLikeActivity.class);
            intent.putExtra("type", "zuji");
            startActivity(intent);
        } else if (view == my_shoucang) {
            Intent intent = new Intent(getActivity(), HistoryAndLikeActivity.class);
            intent.putExtra("type", "shoucang");
            startActivity(intent);
        } else if (view == my_star) {
            // The same PID test picks the rules page: the plain URL when there is no personal PID,
            // or the URL carrying the PID otherwise.
            if (StringUtils.isEmpty(AppDataKeeper.getInstance().getCurrentPID()) || AppDataKeeper.getInstance().getCurrentPID().equals(Constants.getDefaultSystemPID())) {
                startActivity(IntentBuilder.toPDDWeb(getContext(), "结算规则", "http://rules.example/hongnew/jieusanhint.html"));
            } else {
                String url = "https://pages.example/hongnew/jieusanhint.html?pid=" + AppDataKeeper.getInstance().getCurrentPID();
                startActivity(IntentBuilder.toPDDWeb(getContext(), "结算规则", url));
            }

        } else if (view == usrAvatar || view == tvUserName) {
            // Avatar and name taps only do something when logged out; a logged-in tap is ignored.
            if (!AppDataKeeper.getInstance().checkLogin()) {
                new LoginDialog(getContext()).show();
            }

        } else if (view == tvMyInviteCode || view == tvMyInviteCodeCopy) {
            // Like the avatar, the invite code views only open the login dialog when logged out.
            if (!AppDataKeeper.getInstance().checkLogin()) {
                new LoginDialog(getContext()).show();
            }
        } else if (view == ivSettings) {
            startActivity(IntentBuilder.toSettings(getContext()));
        } else if (view == my_team) {
            if (AppDataKeeper.getInstance().checkLogin()) {
                startActivity(IntentBuilder.toMyTeam(getContext()));
            } else {
                new LoginDialog(getContext()).show();
            }
        } else if (view == ivWithdraw) {
            if (!AppDataKeeper.getInstance().checkLogin()) {
                new LoginDialog(getContext()).show();
            } else {
                String url = "https://shop.example/api/duoduojinbao?functiontype=tixian";
                // The token is appended only when one is stored; otherwise the page opens with the
                // base URL.
                if (!StringUtils.isEmpty(AppDataKeeper.getInstance().getAuthorizedToken())) {
                    url = "https://shop.example/api/duoduojinbao?functiontype=tixian" + "&token=" + AppDataKeeper.getInstance().getAuthorizedToken();
                }
                startActivity(IntentBuilder.toPDDWeb(getContext(), "提现", url));
            }
        }
    }

    /**
     * 打开应用商城
     *
     * @param context 上下文
     * @param appId   应用包名
     * @param packname 商店包名 为空时跳转到应用市场
     */
    private void goAppShop(Context context,String appId, String packname){
        // With no package id there is nothing to look up, so nothing is opened.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // If the pinned store cannot handle the intent, startActivity throws and the catch calls
        // again with an empty store; that call sets no package, so a second failure ends in the
        // catch without another call.
        try {
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packname))
                intent.setPackage(packname);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e) {
            // 指定商店失败时改用任意应用市场，只重试一次
            if (!TextUtils.isEmpty(packname))
                goAppShop(context,appId,"");
        }

    }

    //==============接收登录状态更新消息=======================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginActivity_login(UserLoginEvent event) {
        // Runs on the main thread. A login refetches user and income data; a logout clears the
        // views, saves the default PID and regenerates the shop URL. getUserInfo itself posts a
        // logout event when the server returns no account, which ends up here.
        if (event.isLogin) {
            getUserInfo();
            getIncomeInfo();

        } else {
            setUserInfo(null);
            setIncomeInfo(null);
            MyApplication.getInstance().generateShopURL();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToInputInviteCode(ToInputInviteCodeEvent event) {
        // Opens the invite code screen with the user token carried by the event.
        startActivity(IntentBuilder.toInviteCode(getContext(), event.getUserToken()));
    }


    void getUserInfo() {
        // The request sends the stored authorized token; the response both updates the UI and
        // replaces the stored account and token.
        ApiManager.getInstance().getUserInfo("user", AppDataKeeper.getInstance().getAuthorizedToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> dataModelResultModel) {
                // No account or no basic block is treated as logged out: the account is still
                // saved, possibly as null, and the posted event makes LoginActivity_login reset
                // the screen.
                if (dataModelResultModel.getData().getAccount() == null || dataModelResultModel.getData().getAccount().getBasic() == null) {
                    AppDataKeeper.getInstance().saveAccountInfo(dataModelResultModel.getData().getAccount());
                    MyApplication.getInstance().generateShopURL();
                    EventBus.getDefault().post(new UserLoginEvent(false));
                } else {
                    // The order matters: the account and token are saved first, then setUserInfo
                    // stores the PID, and the shop URL is regenerated only after that PID is in
                    // place.
                    AppDataKeeper.getInstance().saveAccountInfo(dataModelResultModel.getData().getAccount());
                    AppDataKeeper.getInstance().saveAuthorizedToken(dataModelResultModel.getData().getAccount().getBasic().getToken());
                    setUserInfo(dataModelResultModel.getData().getAccount());
                    MyApplication.getInstance().generateShopURL();
                }

            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e(TAG, "getUserInfo:" + e.toString());
            }
        });
    }


    /**
     * Everything runs inside one try, so an exception while filling views is logged and the
     * remaining views keep their earlier text.
     */
    void setUserInfo(AccountModel accountModel) {
        try {
            // Null means logged out: default avatar, not-logged-in texts, hidden copy button, the
            // banner, and the default system PID saved as current PID.
            if (accountModel == null) {
                usrAvatar.setSource(R.mipmap.default_avatar);
                tvUserName.setText(getString(R.string.notlogin));
                tvMyInviteCode.setText(getString(R.string.invitecode_notlogin));
                tvMyInviteCodeCopy.setVisibility(View.INVISIBLE);
                setBanner(null);
                AppDataKeeper.getInstance().saveCurrentPID(Constants.getDefaultSystemPID());
                Log.e(TAG, "accountModel == null" + " pid = " + AppDataKeeper.getInstance().getCurrentPID());
                return;
            }
            // The account's PID is saved only when the basic block has a non-empty one; any other
            // case falls back to the default system PID.
            if (accountModel.getBasic() != null && !StringUtils.isEmpty(accountModel.getBasic().getPid())) {
                AppDataKeeper.getInstance().saveCurrentPID(accountModel.getBasic().getPid());
                Log.e(TAG, "!StringUtils.isEmpty(accountModel.getBasic().getPid() pid = " + AppDataKeeper.getInstance().getCurrentPID());
            } else
                AppDataKeeper.getInstance().saveCurrentPID(Constants.getDefaultSystemPID());
            Log.e(TAG, "accountModel.getBasic().getPid() = " + accountModel.getBasic().getPid());
            Log.e(TAG, "accountModel != null" + " pid = " + AppDataKeeper.getInstance().getCurrentPID());
            // A missing WeChat block or empty nickname falls back to a fixed name.
            if (accountModel.getWechat() != null && !StringUtils.isEmpty(accountModel.getWechat().getNickname()))
                tvUserName.setText(accountModel.getWechat().getNickname());
            else
                tvUserName.setText("小可爱");

            // The remote head image is used only when the WeChat block has a non-empty URL;
            // otherwise the default avatar is shown.
            if (accountModel.getWechat() != null && !StringUtils.isEmpty(accountModel.getWechat().getHeadimgurl()))
                usrAvatar.setType(AvatarView.BIG)
                        .setSource(accountModel.getWechat().getHeadimgurl(), "头像",
                                getResources().getColor(R.color.color_jrmb_white_40),
                                DipToPx.dip2px(getContext(), 1));
            else
                usrAvatar.setSource(R.mipmap.default_avatar);

            // The invite code text is R.string.invitecode formatted with the PID; the copy button
            // stays invisible in both branches.
            if (accountModel.getBasic() != null && !StringUtils.isEmpty(accountModel.getBasic().getPid())) {
                tvMyInviteCode.setText(getString(R.string.invitecode, accountModel.getBasic().getPid()));
                tvMyInviteCodeCopy.setVisibility(View.INVISIBLE);
            } else {
                tvMyInviteCode.setText("");
                tvMyInviteCodeCopy.setVisibility(View.INVISIBLE);
            }

            setBanner(null);

        } catch (Exception e) {
            Log.e(TAG, "setUserInfo:" + e.toString());
        }

    }


    void getIncomeInfo() {
        // Uses whatever PID is stored at call time, so a request sent before user info arrives
        // uses the previously saved PID.
        ApiManager.getInstance().getIncomeInfo("shouru", AppDataKeeper.getInstance().getCurrentPID()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> dataModelResultModel) {
                // A response can arrive after the fragment is detached; setIncomeInfo calls
                // getString, which needs an attached fragment, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                Log.e(TAG, "now " + " getIncome info success");
                setIncomeInfo(dataModelResultModel.getData().getIncome());
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (!isAdded()) {
                    return;
                }
                // A failed request resets the amounts to defaults, while onError below only logs
                // and leaves the previous figures on screen.
                setIncomeInfo(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e(TAG, "getUserInfo:" + e.toString());
            }
        });
    }


    void setIncomeInfo(IncomeModel incomeModel) {

        // Null resets the four amounts to R.string.money_default and the friend tip to zero
        // people.
        if (incomeModel == null) {
            Log.e(TAG, "now " + " setIncome info empty");
            tvReadytoCount.setText(getString(R.string.money_default));
            tvFriendMoney.setText(getString(R.string.money_default));
            tvHistoryMoney.setText(getString(R.string.money_default));
            tvCanWithdraw.setText(getString(R.string.money_default));
            tvme_frirend_darw_tip.setText("下级抽佣" + "(0人)");
            return;
        }

        // Each amount arrives as a string; a null or non-numeric value makes Double.parseDouble
        // throw, and the catch resets only the four amounts. The friend tip keeps its previous
        // text because it is set after all four values parse.
        try {
            double shenhezhong = Double.parseDouble(incomeModel.getShenhezhong());
            double frienddraw = Double.parseDouble(incomeModel.getFrienddraw());
            double yitixian = Double.parseDouble(incomeModel.getYitixian());
            double ketixian = Double.parseDouble(incomeModel.getKetixian());
            String friends = incomeModel.getFriendscount();
            tvme_frirend_darw_tip.setText("下级抽佣" + "(" + friends + "人)");
            // Always two decimals: 3 shows as "3.00" and 0.5 as "0.50".
            DecimalFormat df = new DecimalFormat("0.00");
            //保留两位小数
            tvReadytoCount.setText(df.format(shenhezhong));
            tvFriendMoney.setText(df.format(frienddraw));
            tvHistoryMoney.setText(df.format(yitixian));
            tvCanWithdraw.setText(df.format(ketixian));

            Log.e(TAG, "now " + " setIncome info success" + ketixian);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "now " + " setIncome info error" + e.getLocalizedMessage());
            tvReadytoCount.setText(getString(R.string.money_default));
            tvFriendMoney.setText(getString(R.string.money_default));
            tvHistoryMoney.setText(getString(R.string.money_default));
            tvCanWithdraw.setText(getString(R.string.money_default));
        }
    }


    /**
     * Reconfigures and restarts the banner on every call, which setUserInfo makes on each update.
     * The image list is built here with one fixed image, and a tap at any position opens the
     * invite-friend screen.
     */
    void setBanner(List<BannerModel> models) {
        meBanner.setVisibility(View.VISIBLE);
        meBanner.setImageLoader(new GlideImageLoader());
        meBanner.setDelayTime(5000);

        List<String> imgUrls = new ArrayList<>();
        imgUrls.add(0, "https://assets.example/new_ddjb_configure/icons/erji.png");

        meBanner.setImages(imgUrls);
        meBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                startActivity(IntentBuilder.toInviteFriend(getContext()));
            }
        });

        // Called last, after the loader, delay, images and listener are set.
        meBanner.start();
    }

}
