/*
 * Builds a settings screen of row cells and shows two stored preferences, a group type and a
 * link-open type, which AppDataKeeper keeps as "0" or "1" codes. initView fills each row's icon
 * and labels, picks each preference row's detail text from its stored code, and sends every click
 * to one onClick. onClick tells rows apart by comparing the clicked view with the stored fields.
 * Navigation rows start other screens, and logout clears the stored user info and broadcasts a
 * logged-out event. Each preference row opens a CommonSheetDialog, and the chosen index both
 * rewrites the row's detail text and saves the matching code.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.EventBus_Events.UserLoginEvent;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.IntentBuilder;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.common.widget.CommonSheetDialog;
import com.pelnenex.ebusiness.tzlmteam.common.widget.CommonSheetDialogCallback;
import com.pelnenex.ebusiness.tzlmteam.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends PDDBaseActivity implements View.OnClickListener {

    /**
     * Row containers are assigned in initView. onClick matches clicks by reference against these
     * fields, so they must be set before any listener is attached.
     */
    private LinearLayout cell_fenxiang;
    private LinearLayout cell_lingquanzhinan;
    private LinearLayout cell_guanyu;
    private LinearLayout cell_tuanType;
    private LinearLayout cell_OpenType;
    /**
     * These are icon views inside three of the rows. Every row reuses the child id item_cell_img,
     * so each icon has to be looked up from its own row.
     */
    private ImageView fenxiang_img;
    private ImageView lingquan_img;
    private ImageView guanyu_img;

    private ImageView back_btn;
    private TextView btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        StatusBarUtil.setActivityTranslucentStatus(this);
        // Runs after setContentView because every lookup in initView needs the inflated layout.
        initView();
    }

    void initView(){
        cell_fenxiang = findViewById(R.id.me_cell_fenxiang);
        cell_lingquanzhinan = findViewById(R.id.me_cell_lingquanzhinan);
        cell_guanyu = findViewById(R.id.me_cell_guanyu);
        cell_tuanType = findViewById(R.id.me_cell_tuantype);
        cell_OpenType = findViewById(R.id.me_cell_opentype);
        // Activity.findViewById returns only the first view with a matching id, so the shared
        // item_cell_img id is searched inside each row separately.
        fenxiang_img = cell_fenxiang.findViewById(R.id.item_cell_img);lingquan_img = cell_lingquanzhinan.findViewById(R.id.item_cell_img);
        guanyu_img = cell_guanyu.findViewById(R.id.item_cell_img);
        fenxiang_img.setImageDrawable(getResources().getDrawable(R.mipmap.pdd_share));
        lingquan_img.setImageDrawable(getResources().getDrawable(R.mipmap.pdd_zhinan));
        guanyu_img.setImageDrawable(getResources().getDrawable(R.mipmap.pddhongbao));
        // The single tvtext variable is reused for each row's label, and each lookup is scoped to
        // one row because all rows share me_cell_text.
        TextView tvtext = cell_lingquanzhinan.findViewById(R.id.me_cell_text);
        tvtext.setText(getString(R.string.lingjuanzhinan));
        tvtext = cell_fenxiang.findViewById(R.id.me_cell_text);
        tvtext.setText(getString(R.string.fenxiang));
        tvtext = cell_guanyu.findViewById(R.id.me_cell_text);
        tvtext.setText(getString(R.string.about));

        // The default detail text is written first, and the stored-code checks below may overwrite
        // it.
        tvtext = cell_tuanType.findViewById(R.id.me_cell_text);
        tvtext.setText("成团类型");
        tvtext = cell_tuanType.findViewById(R.id.me_cell_text_detail);
        tvtext.setText("多人团");

        tvtext = cell_OpenType.findViewById(R.id.me_cell_text);
        tvtext.setText("链接打开方式");
        tvtext = cell_OpenType.findViewById(R.id.me_cell_text_detail);
        tvtext.setText("普通网页");

        // Only the stored code "1" switches to the second label; "0" or any other value keeps the
        // default. getTuanType must return a non-null string here, since equals is called on its
        // result.
        if(AppDataKeeper.getInstance().getTuanType().equals("1")){
            tvtext = cell_tuanType.findViewById(R.id.me_cell_text_detail);
            tvtext.setText("单人团");
        }

        if(AppDataKeeper.getInstance().getLinkType().equals("1")){
            tvtext = cell_OpenType.findViewById(R.id.me_cell_text_detail);
            tvtext.setText("拼多多APP");
        }

        back_btn = findViewById(R.id.btnBack);
        // The shared title bar's more button has no use on this screen, so it is removed from
        // layout with GONE rather than just hidden.
        findViewById(R.id.btnmore).setVisibility(View.GONE);
        tvtext = findViewById(R.id.top_title);
        tvtext.setText("系统设置");
        btn_logout = findViewById(R.id.settings_logout);

        // All seven views share this activity as their listener, so onClick must handle each of
        // them.
        cell_lingquanzhinan.setOnClickListener(this);
        cell_fenxiang.setOnClickListener(this);
        cell_tuanType.setOnClickListener(this);
        cell_OpenType.setOnClickListener(this);
        cell_guanyu.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        //intent 传入 notshowlogin 为 "1" 时隐藏退出登入、分享和关于
        String notshowlogin = getIntent().getStringExtra("notshowlogin");
        // If the extra is missing, the value is null, and all three views stay visible, as they do
        // for any value other than "1". The link-guide and both preference rows stay visible in
        // every case.
        if(notshowlogin!= null && notshowlogin.equals("1")){
            btn_logout.setVisibility(View.GONE);
            cell_fenxiang.setVisibility(View.GONE);
            cell_guanyu.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch returns after handling its view, so only one action runs per click. A view that
     * matches no field does nothing.
     */
    public void onClick(View v) {
        if(v == cell_fenxiang){
            startActivity(IntentBuilder.toInviteFriend(this));
            return;
        }
        if(v == cell_lingquanzhinan){
            startActivity(IntentBuilder.toPDDWeb(this,"领券指南", "http://help.example/html/usehelp/help.html"));
            return;
        }
        if(v == cell_guanyu){
            startActivity(IntentBuilder.toAbout(this));
            return;
        }
        if(v == back_btn){
            finish();
            return;
        }
        if(v == btn_logout){
            // Stored user info is cleared before the logged-out UserLoginEvent is posted on the
            // default EventBus, so the stored state is already logged out when the event goes out.
            AppDataKeeper.getInstance().clearUserInfo();
            EventBus.getDefault().post(new UserLoginEvent(false));
            finish();
            return;
        }

        if(v == cell_tuanType){
            // List order fixes the index mapping in ChooseIndex: index 0 saves "0", and any other
            // index saves "1".
            ArrayList<String> chooseList = new ArrayList<>();
            chooseList.add("多人团");
            chooseList.add("单人团");
            CommonSheetDialog actionSheetDialog = new CommonSheetDialog(SettingsActivity.this, chooseList, new CommonSheetDialogCallback() {
                public void onCancel(String msg){
                    //点击了取消按钮
                    super.onCancel(msg);
                }
                public void ChooseIndex(int index) {
                    super.ChooseIndex(index);
                    //选择了某一项
                    if(index == 0){
                        TextView tvtext = cell_tuanType.findViewById(R.id.me_cell_text_detail);
                        tvtext.setText("多人团");
                        AppDataKeeper.getInstance().saveTuanType("0");
                    }
                    else{
                        TextView tvtext = cell_tuanType.findViewById(R.id.me_cell_text_detail);
                        tvtext.setText("单人团");
                        AppDataKeeper.getInstance().saveTuanType("1");
                    }
                    Toast.makeText(SettingsActivity.this,"已经更改，退出分享页面，下次分享生效",Toast.LENGTH_SHORT).show();
                }
            });
            actionSheetDialog.show();
            return;
        }

        if(v == cell_OpenType){
            // Same index mapping as the group-type dialog. The detail text written for index 1
            // matches the label initView uses for code "1", not the dialog entry's own text.
            ArrayList<String> chooseList = new ArrayList<>();
            chooseList.add("普通网页");
            chooseList.add("跳转到拼多多APP");
            CommonSheetDialog actionSheetDialog = new CommonSheetDialog(SettingsActivity.this, chooseList, new CommonSheetDialogCallback() {
                public void onCancel(String msg){
                    //点击了取消按钮
                    super.onCancel(msg);
                }
                public void ChooseIndex(int index) {
                    super.ChooseIndex(index);
                    //选择了某一项
                    if(index == 0){
                        TextView tvtext = cell_OpenType.findViewById(R.id.me_cell_text_detail);
                        tvtext.setText("普通网页");
                        AppDataKeeper.getInstance().saveLinkType("0");
                    }
                    else{
                        TextView tvtext = cell_OpenType.findViewById(R.id.me_cell_text_detail);
                        tvtext.setText("拼多多APP");
                        AppDataKeeper.getInstance().saveLinkType("1");
                    }
                    Toast.makeText(SettingsActivity.this,"已经更改，退出分享页面，下次分享生效",Toast.LENGTH_SHORT).show();
                }
            });
            actionSheetDialog.show();
            return;
        }
    }

    private List<MenuItem> getMenuList() {
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        menuList.add(new MenuItem(1,"   分享给好友"));
        menuList.add(new MenuItem(2,"   分享到朋友圈"));
        return  menuList;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
