/*
 * Sends content to WeChat through its open SDK: a bitmap, an image file, plain text, or a web page
 * link, each sent either to a chat or to the timeline according to ShareType. The image and text
 * methods each create their own API object and send in one call. Link sharing with a goods
 * thumbnail is split into steps. shareURL stores the API object, context, goods, type and URL in
 * static fields. getBitMapFromURL downloads the thumbnail on a new thread into mThumbData, and
 * ThumbnailHander reads all of these statics when that thread posts its message, then builds and
 * sends the request.
 */
package com.pelnenex.ebusiness.tzlmteam.ShareUtils.wechat;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.ImageUtil;
import com.pelnenex.ebusiness.tzlmteam.common.util.PictureUtil;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 *
 * 通过微信的openAPI进行分享
 *
 */
public class ShareToWx {
    /**
     * Chooses the destination: SESSION maps to WXSceneSession (a chat) and MOMENTS to
     * WXSceneTimeline.
     */
    public enum ShareType {
        SESSION,
        MOMENTS
    }

    private static final String TAG = "ShareToWx";
    /**
     * Passed to PictureUtil.zoomBitmap when building chat thumbnails from the shared image;
     * timeline image shares use the launcher icon instead.
     */
    private static final int THUMB_LENGTH_LIMIT = 1024;
    private static final int CONTENT_LENGTH_LIMIT = 10 * 1024 * 1024;

    /**
     * Kept static, unlike the local API objects of the other methods, because ThumbnailHander
     * sends the link request later with it.
     */
    private static IWXAPI mWXApi;
    private static GoodsModel mGooddata;
    private static ShareType mShareType;
    private static String mShareURL;
    /**
     * Thumbnail bytes written by the download thread in getBitMapFromURL and read by
     * ThumbnailHander; reset to null at the start of each download so a failed download falls back
     * to the launcher icon rather than reusing an earlier thumbnail.
     */
    private static byte[] mThumbData;
    private static Context mContext;

    /**
     * Locale.CHINA symbols make the decimal separator a dot, which ThumbnailHander relies on when
     * it cuts the price string at indexOf(".").
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.CHINA));
    /**
     * No fraction digits, so the coupon prints as a whole number, rounded with DecimalFormat's
     * default half-even mode.
     */
    private static DecimalFormat decimalFormatDiscount = new DecimalFormat("0");

    /**
     * Shares an in-memory bitmap as an image message; for a chat the thumbnail is the same bitmap
     * scaled through PictureUtil.zoomBitmap, for the timeline it is the launcher icon.
     */
    public static void sharePicWithImg(Context context,Bitmap bitmap,ShareType shareType) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WXAPIManager.APP_ID);
        iwxapi.registerApp(WXAPIManager.APP_ID);

        // Both checks must pass; if WeChat is missing or its SDK level is not supported, only a
        // toast is shown and nothing is sent.
        if (!(iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI())) {
            Toast.makeText(MyApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        //初始化一个WXImageObject对象，填充Bitmap
        WXImageObject imageObject = new WXImageObject(bitmap);

        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap tick = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_launcher);

        Bitmap reszieBitmap = null;
        if(shareType == ShareType.SESSION){
            reszieBitmap = PictureUtil.zoomBitmap(bitmap,THUMB_LENGTH_LIMIT);
            msg.thumbData = ImageUtil.bmpToByteArray(reszieBitmap, true);
        }else{
            msg.thumbData = ImageUtil.bmpToByteArray(tick, true);
        }


        //初始化一个SendMessageToWX.Req， 填充
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives an id such as "img" followed by the current milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;

        //用SendMessageToWX.Req.WXSceneTimeline切换到朋友圈，SendMessageToWX.Req.WXSceneSession切换到聊天界面，SendMessageToWX.Req.WXSceneFavorite切换到微信收藏
        if(shareType == ShareType.SESSION){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else if(shareType == ShareType.MOMENTS){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        //调用api发送消息到微信
        iwxapi.sendReq(req);
    }
    /**
     * Same flow as sharePicWithImg, but WeChat reads the full image from the file path.
     */
    public static void sharePic(Context context,String path,ShareType shareType) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WXAPIManager.APP_ID);
        iwxapi.registerApp(WXAPIManager.APP_ID);

        if (!(iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI())) {
            Toast.makeText(MyApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        //初始化一个WXImageObject对象，填充图片路径
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);

        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap tick = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_launcher);

        Bitmap bitmap = null;
        if(shareType == ShareType.SESSION){
            // The file is decoded here only to build the chat thumbnail.
            bitmap = PictureUtil.zoomBitmap(BitmapFactory.decodeFile(path),THUMB_LENGTH_LIMIT);
            msg.thumbData = ImageUtil.bmpToByteArray(bitmap, true);
        }else{
            msg.thumbData = ImageUtil.bmpToByteArray(tick, true);
        }


        //初始化一个SendMessageToWX.Req， 填充
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;

        //用SendMessageToWX.Req.WXSceneTimeline切换到朋友圈，SendMessageToWX.Req.WXSceneSession切换到聊天界面，SendMessageToWX.Req.WXSceneFavorite切换到微信收藏
        if(shareType == ShareType.SESSION){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else if(shareType == ShareType.MOMENTS){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        //调用api发送消息到微信
        iwxapi.sendReq(req);

    }
    /**
     * Shares a link. With no goods or an empty thumbnail URL, the request is built and sent here
     * with the launcher icon and a fixed title and description. Otherwise the send happens later
     * in ThumbnailHander, after the thumbnail download.
     */
    public static void shareURL(Context context, String shareURL, GoodsModel gooddata, ShareType shareType) {
        mWXApi = WXAPIFactory.createWXAPI(context, WXAPIManager.APP_ID);
        mWXApi.registerApp(WXAPIManager.APP_ID);

        if (!(mWXApi.isWXAppInstalled() && mWXApi.isWXAppSupportAPI())) {
            Toast.makeText(MyApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            // This returns before any state is stored, so nothing is sent and the statics keep
            // their previous values.
            return;
        }

        // These statics must be set before getBitMapFromURL runs, because the handler reads them
        // when it handles the message; the application context is stored so the static field does
        // not hold the caller's context.
        mContext        = context.getApplicationContext();
        mGooddata       = gooddata;
        mShareType      = shareType;
        mShareURL       = shareURL;

        if(mGooddata == null
                || StringUtils.isEmpty(mGooddata.getGoods_thumbnail_url())){
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareURL;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            Bitmap tick = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_launcher);
            msg.thumbData = ImageUtil.bmpToByteArray(tick, true);
            msg.title = "自买省钱，分享赚钱";
            msg.description = "进佣联盟";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id here is just the current milliseconds, without the type prefix
            // buildTransaction adds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if(mShareType == ShareType.SESSION){
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else if(mShareType == ShareType.MOMENTS){
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            mWXApi.sendReq(req);
        }else{
            //异步获取缩略图
            getBitMapFromURL(mGooddata.getGoods_thumbnail_url());
        }
    }
    /**
     * Sends plain text; the same text is also put in the message description.
     */
    public static void shareText(Context context,String text,ShareType shareType) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WXAPIManager.APP_ID);
        iwxapi.registerApp(WXAPIManager.APP_ID);

        if (!(iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI())) {
            Toast.makeText(MyApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        //初始化一个WXTextObject对象，填充文本
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        //初始化一个WXMediaMessage对象，填充描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        //初始化一个SendMessageToWX.Req， 填充
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;

        //用SendMessageToWX.Req.WXSceneTimeline切换到朋友圈，SendMessageToWX.Req.WXSceneSession切换到聊天界面，SendMessageToWX.Req.WXSceneFavorite切换到微信收藏
        if(shareType.equals(ShareType.SESSION)){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        //调用api发送消息到微信
        iwxapi.sendReq(req);
    }

    /**
     * Finishes a link share on the Looper of the thread that first called getBitMapFromURL. A what
     * of 0 means there was no thumbnail URL; a what of 1 means the download thread ended, with
     * mThumbData holding bytes or null.
     */
    @SuppressLint("HandlerLeak")
    public static class ThumbnailHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareURL;
            WXMediaMessage msgImpl = new WXMediaMessage(webpage);

            Bitmap tick = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_launcher);
            if(mGooddata != null)
            {
                // Any other what value leaves thumbData unset.
                switch (msg.what) {
                    case 0:// 缩略图地址为空时,使用默认缩略图
                        msgImpl.thumbData = ImageUtil.bmpToByteArray(tick, true);
                        break;
                    case 1:
                        // A null or empty result, from a malformed URL or a failed download, falls
                        // back to the launcher icon.
                        if(mThumbData == null || mThumbData.length <= 0){
                            msgImpl.thumbData = ImageUtil.bmpToByteArray(tick, true);
                        }else{
                            msgImpl.thumbData = mThumbData;
                        }
                        break;
                    default:
                        break;
                }

                String title = "自买省钱，分享赚钱";
                // Any exception while formatting the price or loading the string resources keeps
                // the default title set above; it is only logged.
                try {

                    // The difference is divided by 100 and formatted to three decimals, then cut
                    // to one. For example, a result of 12.345 formats as "12.345", the dot is at
                    // index 2, and the substring up to index 4 keeps "12.3", truncating rather
                    // than rounding that digit.
                    String price = decimalFormat.format((mGooddata.getMin_group_price() - mGooddata.getCoupon_discount()) / 100);
                    price = price.substring(0, (price.indexOf(".") + 2));
                    String coupon = decimalFormatDiscount.format(mGooddata.getCoupon_discount() / 100);
                    // A non-zero coupon selects the have_coupon string with coupon, price and
                    // name. Otherwise nothave_coupon gets price and name.
                    if(mGooddata.getCoupon_discount() != 0){
                        title = mContext.getString(R.string.have_coupon, coupon, price, mGooddata.getGoods_name());
                    }else{
                        title = mContext.getString(R.string.nothave_coupon, price, mGooddata.getGoods_name());
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }

                msgImpl.title = title;
                // An empty goods description is replaced by a fixed text.
                if(!StringUtils.isEmpty(mGooddata.getGoods_desc())){
                    msgImpl.description = mGooddata.getGoods_desc();
                }else {
                    msgImpl.description = "多多客联盟";
                }
            }
            else
            {
                // Without goods, the same defaults as shareURL's direct path are used.
                msgImpl.thumbData = ImageUtil.bmpToByteArray(tick, true);
                msgImpl.title = "自买省钱，分享赚钱";
                msgImpl.description = "进佣联盟";
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msgImpl;
            if(mShareType == ShareType.SESSION){
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else if(mShareType == ShareType.MOMENTS){
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // Uses the static API object from the latest shareURL call.
            mWXApi.sendReq(req);
        }
    }
    /**
     * Created lazily in getBitMapFromURL on the first call and reused afterwards.
     */
    public static ThumbnailHander mHandler;

    /**
     * Prefixes the type to the current milliseconds; a null type gives the milliseconds alone. Two
     * calls with the same type in the same millisecond produce the same id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 跳转到微信
    public static void openWechat(Context context) {
        try {
            // The explicit component launches WeChat's launcher activity. FLAG_ACTIVITY_NEW_TASK
            // lets this start from a non-Activity context, and a missing package raises
            // ActivityNotFoundException, which shows a toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    //异步获取网络图片转bitmap
    public static void getBitMapFromURL(final String url){
        // The no-argument Handler constructor binds to the calling thread's Looper. The first call
        // must therefore come from a thread that has one, such as the main thread, and later
        // messages are delivered on that same thread.
        if(mHandler == null){
            mHandler = new ThumbnailHander();
        }
        if(!StringUtils.isEmpty(url)){

            // The download runs off the calling thread and posts what 1 after a successful
            // download, a malformed URL, or an IOException.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URL fileUrl=null;
                    mThumbData = null;

                    try {
                        fileUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection)fileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();

                        InputStream is = conn.getInputStream();

                        Bitmap bmp = BitmapFactory.decodeStream(is);

                        // The decoded bitmap goes through ImageUtil.compressImage with 10 before
                        // being turned into the bytes the handler reads.
                        bmp = ImageUtil.compressImage(bmp, 10);
                        mThumbData = ImageUtil.bmpToByteArray(bmp, true);

                        is.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    // Posted after the finally block, so the handler runs only once the connection
                    // has been disconnected.
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }else{
            // An empty URL skips the thread entirely; message 0 makes the handler use the launcher
            // icon.
            mHandler.sendEmptyMessage(0);
        }
    }
}
