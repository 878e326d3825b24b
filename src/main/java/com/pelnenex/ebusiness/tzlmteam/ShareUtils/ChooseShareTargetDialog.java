/*
 * A bottom-anchored dialog with two share targets, a WeChat chat and WeChat Moments, for one piece
 * of content whose kind is given by ShareType. The constructor stores the content and sets the
 * layout. onCreate binds the two row containers through ButterKnife and then builds the icons.
 * initView places them on one or two rows depending on how many fit across the screen. Tapping an
 * icon dispatches to ShareToWx by content kind and then dismisses the dialog. show stretches the
 * window to the screen width.
 */
package com.pelnenex.ebusiness.tzlmteam.ShareUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.ShareUtils.wechat.ShareToWx;
import com.pelnenex.ebusiness.tzlmteam.common.util.DipToPx;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.common.widget.ICOwithText;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

public class ChooseShareTargetDialog extends Dialog {

    /**
     * Selects what a tap shares: a picture URI, a web page together with goods info, or text. For
     * WORDS, a tap only opens WeChat, and only when the text is non-empty. The text itself is not
     * passed along.
     */
    public enum ShareType {
        PIC,
        WEBURL,
        WORDS
    }

    /**
     * The number of icons. ganerateICO writes entries 0 and 1 into an array of this size.
     */
    public static final int  OnlyWechat =2 ;

    /**
     * Width in dp reserved for each icon. It decides how many icons fit on a row and how wide each
     * row container is.
     */
    public static int singleWidth = 73 ;

    private Context mContext ;
    private Activity mActivity ;
    private int icoSize ;
    private ShareType shareType ;
    private String mWeb_url ;
    private String mPic_uri ;
    private String mShareText ;
    private static String inputID ;
    private GoodsModel mGoodInfo ;

    public ChooseShareTargetDialog(Context context, String web_url, String pic_uri, String text, GoodsModel goodInfo, ShareType type) {
        super(context, R.style.DDK_Dialog);
        // The content view is set here, before onCreate, so that ButterKnife.bind in onCreate can
        // find the containers in the window's decor view.
        setContentView(R.layout.dialog_share_target);
        setCanceledOnTouchOutside(true);
        shareType = type ;
        mWeb_url =web_url ;
        mPic_uri = pic_uri ;
        mShareText = text ;
        mGoodInfo = goodInfo ;
        mContext = context ;
    }

    @BindView(R.id.share_container_1) LinearLayout llcontainer_1 ;
    @BindView(R.id.share_container_2) LinearLayout llcontainer_2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }


    public void initView(){

        icoSize = OnlyWechat ;
        ICOwithText [] items = new ICOwithText[icoSize] ;
        ganerateICO(items,icoSize);
        //获取屏幕信息  屏幕宽度这段代码是通过DisplayMetrics对象动态获取的。
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm == null) {
            throw new AssertionError();
        }
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Converts the screen width to dp so it can be divided by singleWidth, which is also in
        // dp.
        int windowSize = DipToPx.px2dip(getContext(),outMetrics.widthPixels) ;


        /**一行可放几个*/
        int singleLine = windowSize/singleWidth ;

        LinearLayout.LayoutParams lp1 ;
        LinearLayout.LayoutParams lp2 ;

        // When both icons fit on one row, the second container is hidden and each row is sized for
        // icoSize icons.
        if(singleLine >= icoSize) {
            for(int i = 0; i < icoSize ; i++) {
                llcontainer_1.addView(items[i]);
            }

            lp1 = new LinearLayout.LayoutParams(icoSize* DipToPx.dip2px(getContext(),singleWidth),ViewGroup.LayoutParams.WRAP_CONTENT );
            lp2 = new LinearLayout.LayoutParams(icoSize* DipToPx.dip2px(getContext(),singleWidth),ViewGroup.LayoutParams.WRAP_CONTENT );
            llcontainer_2.setVisibility(View.GONE);
        } else {
            // When fewer fit than there are icons, the first singleLine icons go on row one and
            // the rest on row two, which gets a 7 dp top margin. Both rows are sized for
            // singleLine icons. If singleLine is 0, every icon goes on row two.
            for(int i = 0; i < singleLine ; i++) {
                llcontainer_1.addView(items[i]);
            }
            for (int i = singleLine ; i < icoSize ; i++) {
                llcontainer_2.addView(items[i]);
            }

            lp1 = new LinearLayout.LayoutParams(singleLine* DipToPx.dip2px(getContext(),singleWidth),ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2 = new LinearLayout.LayoutParams(singleLine* DipToPx.dip2px(getContext(),singleWidth),ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(0, DipToPx.dip2px(getContext(),7f) ,0 ,0);
        }
        llcontainer_1.setLayoutParams(lp1);
        llcontainer_2.setLayoutParams(lp2);
    }



    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置

//获得窗口属性,
        WindowManager.LayoutParams wl = window.getAttributes();
        // Uses the full display width in pixels, so the bottom-anchored sheet spans the screen
        // from edge to edge.
        wl.width = getContext().getResources().getDisplayMetrics().widthPixels; //宽度占满
        wl.alpha = 9.f ;
        wl.windowAnimations = R.style.OrderCancelDialog;  //添加动画
        window.setAttributes(wl);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    private void ganerateICO(ICOwithText[] items, int size) {
        //分享到微信回话
        items[0] = new ICOwithText(getContext());
        items[0].setItem_name(getContext().getResources().getString(R.string.wechat_lable));
        items[0].setItem_ICO(getContext().getResources().getDrawable(R.mipmap.share_wechat));

        items[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch handles one ShareType. A null shareType matches no branch, so the
                // tap only dismisses the dialog.
                if(shareType == ShareType.WORDS ){
                    if(!StringUtils.isEmpty(mShareText)){
                        ShareToWx.openWechat(getContext());
                    }
                }  else if (shareType == ShareType.PIC ){
                    ShareToWx.sharePic(MyApplication.getContext(),mPic_uri, ShareToWx.ShareType.SESSION);
                } else if(shareType == ShareType.WEBURL){
                    ShareToWx.shareURL(mContext,mWeb_url, mGoodInfo, ShareToWx.ShareType.SESSION);
                }
                dismiss() ;
            }
        });


        //分享到微信朋友圈
        items[1] = new ICOwithText(getContext());
        items[1].setItem_name(getContext().getString(R.string.wechat_moment_lable));
        items[1].setItem_ICO(getContext().getResources().getDrawable(R.mipmap.share_memont));
        items[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType == ShareType.WORDS){
                    if(!StringUtils.isEmpty(mShareText)){
                        ShareToWx.openWechat(getContext());
                    }
                }  else if (shareType== ShareType.PIC ){
                    ShareToWx.sharePic(MyApplication.getContext(),mPic_uri, ShareToWx.ShareType.MOMENTS);
                } else if(shareType == ShareType.WEBURL){
                    ShareToWx.shareURL(mContext,mWeb_url, mGoodInfo, ShareToWx.ShareType.MOMENTS);
                }
                dismiss();
            }
        });
    }
}
