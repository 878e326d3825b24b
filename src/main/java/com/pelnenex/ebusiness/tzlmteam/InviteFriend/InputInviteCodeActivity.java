/*
 * Screen where a user enters an invite code, opened with a user token in the usertoken intent
 * extra. On create it reads display flags and texts from AppDataKeeper's invite and show-text
 * configs, then initView sets the starting visibility. Confirm looks the code up with
 * getInviteInfo and shows the inviter's avatar and name; Next submits the code with the token
 * through inputIvitecode and, on success, posts UserLoginEvent(true). The activity subscribes to
 * that event itself, so its own post finishes this screen. Leaving through the back button or back
 * key clears the stored user info.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.UserLoginEvent;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.common.widget.RoundconerImageView;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;
import com.pelnenex.ebusiness.tzlmteam.model.WechatInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputInviteCodeActivity extends Activity {
    private static final String TAG=InputInviteCodeActivity.class.getSimpleName();
    /**
     * True only when the invite config exists and its invite_intro_show value is exactly "1"; a
     * null config, an empty value or anything else leaves it false.
     */
    private boolean mIsInviteInfosShow;
    /**
     * Current state of the system-code toggle; setSystemInviteCode writes it and
     * onClick_notbeinvited flips it.
     */
    private boolean mIsShow;
    private String mUserToken;
    @BindView(R.id.invite_info_container)
    LinearLayout llInviteInfoContainer;
    /**
     * Reward text from the show-text config, or null when that config is missing; tvInfotips shows
     * it only when it is non-empty.
     */
    private String mSystemRewardText;
    @BindView(R.id.inviter_info_container)
    RelativeLayout rlInviterInfoContainer;
    @BindView(R.id.tv_notbeinvited_tips)
    TextView tvNotBeInvitedTips;
    @BindView(R.id.input_systeminvitecode)
    ImageView ivSystemInvitedCode;
    @BindView(R.id.et_invitecode)
    EditText etInvitecode;
    @BindView(R.id.inviter_avatar)
    RoundconerImageView rvInviterAvatar;
    @BindView(R.id.inviter_name)
    TextView tvInviterName;
    @BindView(R.id.invite_info_tips)
    TextView tvInfotips;
    @BindView(R.id.btnBack)
    ImageView ivBack;
    @BindView(R.id.btnmore)
    ImageView ivMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters under the same guard.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
         /*显示邀请信息*/
        if(AppDataKeeper.getInstance().getInviteconfig()!=null&&(!StringUtils.isEmpty(AppDataKeeper.getInstance().getInviteconfig().getInvite_intro_show()))&&AppDataKeeper.getInstance().getInviteconfig().getInvite_intro_show().equals("1")){
            mIsInviteInfosShow=true;
        }else {
            mIsInviteInfosShow=false;
        }
        mUserToken=getIntent().getStringExtra("usertoken");
        // Without a token, enterinvitecode cannot be sent for a user, so the screen shows a
        // message and finishes; finish only schedules the close, so the lines below still run.
        if(StringUtils.isEmpty(mUserToken)){
            Toast.makeText(this,"授权错误，请稍后重试，如重复出现该提示请联系客服",Toast.LENGTH_SHORT).show();
            finish();
        }
        /*显示系统奖励信息*/
        if(AppDataKeeper.getInstance().getShowTextConfig()!=null){
            mSystemRewardText=AppDataKeeper.getInstance().getShowTextConfig().getEnter_invite_reward_text();
        }else {
            mSystemRewardText=null;
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Starting layout: system-code hint and button shown, invite block and reward tip set by the
     * flags, inviter card hidden, and the more button INVISIBLE so it still takes its space.
     */
    void initView(){
       /*系统邀请码*/
        setSystemInviteCode(true);
         /*邀请信息*/
        if(mIsInviteInfosShow){
            llInviteInfoContainer.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(mSystemRewardText)){
                tvInfotips.setText(mSystemRewardText);
                tvInfotips.setVisibility(View.VISIBLE);
            }else {
                tvInfotips.setVisibility(View.GONE);
            }
        }else {
            llInviteInfoContainer.setVisibility(View.GONE);
            tvInfotips.setVisibility(View.GONE);
        }
        rlInviterInfoContainer.setVisibility(View.GONE);
        ivMore.setVisibility(View.INVISIBLE);
    }
    /**
     * Shows or hides the system-code button together with the hint; the hint appears only when the
     * show-text config has non-empty enter_invite_text. The state is kept in mIsShow for toggling.
     */
    void setSystemInviteCode(boolean isShow){
        mIsShow=isShow;
        if(isShow){
            if(AppDataKeeper.getInstance().getShowTextConfig()!=null&&(!StringUtils.isEmpty(AppDataKeeper.getInstance().getShowTextConfig().getEnter_invite_text()))){
                tvNotBeInvitedTips.setVisibility(View.VISIBLE);
                tvNotBeInvitedTips.setText(AppDataKeeper.getInstance().getShowTextConfig().getEnter_invite_text());
                Log.e(TAG,AppDataKeeper.getInstance().getShowTextConfig().getEnter_invite_text());
            }else {
                tvNotBeInvitedTips.setVisibility(View.GONE);
            }
            ivSystemInvitedCode.setVisibility(View.VISIBLE);
        }else {
            tvNotBeInvitedTips.setVisibility(View.GONE);
            ivSystemInvitedCode.setVisibility(View.GONE);
        }
    }

    /**
     * Because initView starts with true, the first tap hides the hint and button and the next
     * shows them again.
     */
    @OnClick(R.id.tv_notbeinvited)
    void onClick_notbeinvited(){
        setSystemInviteCode(!mIsShow);
    }
    /**
     * Only fills the input with a fixed code; the user still has to press Next to submit it.
     */
    @OnClick(R.id.input_systeminvitecode)
    void onClick_InputsystemCode(){
        etInvitecode.setText("000000");
    }
    /**
     * Looks up who owns the code without submitting it; an empty field shows a toast and sends
     * nothing.
     */
    @OnClick(R.id.tv_confirm)
    void onClick_Confirm(){
        String codeString =etInvitecode.getText().toString();
        if (!StringUtils.isEmpty(codeString)){
            // subscribeOn io runs the request off the main thread and observeOn main delivers the
            // callbacks on it, so the listener can change views directly.
            ApiManager.getInstance()
                    .getInviteInfo("inviteinfo",codeString,"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> data) {
                            // Runs only when the response status is 0; a null wechat object falls
                            // through to the no-inviter layout in setInviterInfo.
                            setInviterInfo(true,data.getData().getWechat());
                        }

                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            setInviterInfo(false,null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }else{
            Toast.makeText(InputInviteCodeActivity.this, "请输入邀请码", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears stored user info before closing, the same as the back key does in onBackPressed.
     */
    @OnClick(R.id.btnBack)
    void onVlick_Back(){
        AppDataKeeper.getInstance().clearUserInfo();
        finish();
    }
    /**
     * Switches between two layouts. A non-null inviter hides the invite block and shows the
     * inviter card, with the default avatar or name when headimgurl or nickname is empty.
     * Otherwise the block and tip follow mIsInviteInfosShow and the card is hidden.
     */
    private void setInviterInfo(boolean isHaveCode,WechatInfoModel wechatInfo){
        if(isHaveCode&&(wechatInfo!=null)){
            llInviteInfoContainer.setVisibility(View.GONE);
            rlInviterInfoContainer.setVisibility(View.VISIBLE);
            if(mIsInviteInfosShow){
                tvInfotips.setVisibility(View.VISIBLE);
            }else {
                tvInfotips.setVisibility(View.GONE);
            }
            /*设置头像*/
            if(!StringUtils.isEmpty(wechatInfo.getHeadimgurl())){
                // Picasso loads the image in the background and sets it on the view when ready.
                Picasso.with(InputInviteCodeActivity.this).load(wechatInfo.getHeadimgurl()).into(rvInviterAvatar);
            }else{
                rvInviterAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.default_avatar));
            }
            if(!StringUtils.isEmpty(wechatInfo.getNickname())){
                tvInviterName.setText(wechatInfo.getNickname());
            }else {
                tvInviterName.setText(getString(R.string.default_username));
            }
        }else {
            /*显示邀请信息*/
            if(mIsInviteInfosShow){
                llInviteInfoContainer.setVisibility(View.VISIBLE);
                tvInfotips.setVisibility(View.VISIBLE);
            }else {
                llInviteInfoContainer.setVisibility(View.GONE);
                tvInfotips.setVisibility(View.GONE);
            }
            rlInviterInfoContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Submits the entered code; when the field is empty it shows a toast and replaces the tip text
     * with invite_infotips_1.
     */
    @OnClick(R.id.input_systeminvitecode_next)
    void onClick_Next(){
        String inviterCode=etInvitecode.getText().toString();
        if(!StringUtils.isEmpty(inviterCode)){
            inputInvitecode(inviterCode);
        }else{
            Toast.makeText(InputInviteCodeActivity.this,"邀请码为空，请输入邀请码",Toast.LENGTH_SHORT).show();
            tvInfotips.setText(getString(R.string.invite_infotips_1));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppDataKeeper.getInstance().clearUserInfo();
        finish();
    }

    /**
     * Returns without a request when the code is empty; the token sent is the one read in
     * onCreate.
     */
    private void inputInvitecode(String inviteCode){
        if(StringUtils.isEmpty(inviteCode)){
            return;
        }
        ApiManager.getInstance().inputIvitecode("enterinvitecode",mUserToken,inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> data) {
                        Toast.makeText(InputInviteCodeActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                        // Posted on the main thread, so the MAIN-mode subscriber below is called
                        // and finishes this activity.
                        EventBus.getDefault().post(new UserLoginEvent(true));
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        Log.e(TAG,msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG,e.toString());
                    }
                });
    }

    /**
     * Finishes on any UserLoginEvent whose isLogin is true, including the one this screen posts; a
     * false event is ignored.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void LoginActivity_login(UserLoginEvent event){
        if(event.isLogin){
            finish();
        }
    }
}
