/*
 * Feeds a RecyclerView with one header row followed by one row per mall in the shared list, so
 * adapter position p shows dataList entry p - 1. The header shows either an expiry date or a share
 * prompt, depending on whether the VIP flag in the "config" preferences is set and younger than 90
 * days. Mall rows show a name, an icon, a discount label from the first coupon and up to three
 * goods. Tapping a goods slot opens DetailActivity only while isVIP is true. That field is
 * refreshed whenever the header is created or bound.
 */
package com.pelnenex.ebusiness.tzlmteam.business.vip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDConfigureManager;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallCoupon;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallGoodsModel;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallModel;
import com.pelnenex.ebusiness.tzlmteam.wxapi.WXAPIManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MallListAdapter extends RecyclerView.Adapter {

    /**
     * View type returned for position 0; must differ from CELL.
     */
    private final int HEADER = 0;
    private final int CELL = 1;
    /**
     * Last VIP result computed for the header; read later by every goods click listener, so taps
     * follow the most recent header bind.
     */
    private boolean isVIP;
    /**
     * Owned and mutated by the caller; the adapter only reads it and expects notifyDataSetChanged
     * after changes.
     */
    private ArrayList<VIPMallModel> dataList;
    private Context mContext;
    /**
     * Created lazily on first use from mContext.
     */
    private SharedPreferences sp;
    /**
     * Ninety days in milliseconds, 7,776,000,000; the leading 1000L keeps the product in long
     * arithmetic instead of overflowing int.
     */
    private final long VIP_TIME = 1000L * 60 * 60 * 24 * 90;

    public MallListAdapter(Context context, ArrayList<VIPMallModel> data) {
        this.mContext = context;
        this.dataList = data;
    }

    /**
     * VIP counts only if the stored flag is true and less than VIP_TIME has passed since
     * vip_start. A missing vip_start defaults to 0, so the elapsed time is the whole epoch and the
     * result is false.
     */
    private boolean getVIPFlag() {
        if (sp == null) {
            sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        boolean vip = sp.getBoolean("vip", false);
        long start = sp.getLong("vip_start", 0);
        long time = System.currentTimeMillis() - start;
        return vip && time < VIP_TIME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int type) {
        // The share click listener is attached only when the header is created for a non-VIP user;
        // later binds just toggle visibility.
        if (type == HEADER) {
            isVIP = getVIPFlag();
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.cell_vip_header_wrap, viewGroup, false);
            VIPHeaderHolder vipHeaderHolder = new VIPHeaderHolder(view);
            if (isVIP) {
                vipHeaderHolder.availableView.setVisibility(View.VISIBLE);
                vipHeaderHolder.vipUnavailable.setVisibility(View.INVISIBLE);
            } else {
                vipHeaderHolder.availableView.setVisibility(View.INVISIBLE);
                vipHeaderHolder.vipUnavailable.setVisibility(View.VISIBLE);
                TextView shareTextView = view.findViewById(R.id.shareAppTextView);
                shareTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToFriend();
                    }
                });
            }
            return vipHeaderHolder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.vip_mall_cell, viewGroup, false);
            return new VIPCellHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder viewHolder, int index) {

        // Position 0 is always the header because getItemViewType maps it to HEADER.
        if (index == 0) {
            VIPHeaderHolder vipHeaderHolder = (VIPHeaderHolder) viewHolder;
            isVIP = getVIPFlag();
            if (isVIP) {
                vipHeaderHolder.availableView.setVisibility(View.VISIBLE);
                vipHeaderHolder.vipUnavailable.setVisibility(View.INVISIBLE);
                TextView tipTextView = vipHeaderHolder.availableView.findViewById(
                        R.id.tipsTextView);
                if (sp == null) {
                    sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
                }
                // The expiry shown is vip_start + 90 days. For example, a start of 0 would display
                // the epoch date plus 90 days in the device's default time zone.
                long start = sp.getLong("vip_start", 0);
                long time = start + VIP_TIME;
                String date = getDateToString(time, "yyyy-MM-dd");
                tipTextView.setText(date + "到期");
            } else {
                vipHeaderHolder.availableView.setVisibility(View.INVISIBLE);
                vipHeaderHolder.vipUnavailable.setVisibility(View.VISIBLE);
            }
        } else {
            // Offset by one for the header row.
            VIPMallModel mallModel = dataList.get(index - 1);
            VIPCellHolder cellHolder = (VIPCellHolder) viewHolder;
            cellHolder.mallName.setText(mallModel.getMall_name());
            Glide.with(mContext).load(mallModel.getImg_url()).into(cellHolder.mallIcon);
            // A default of 10 leaves goods prices unchanged when a mall has no coupon.
            int discount = 10;
            if (mallModel.getMall_coupon_info_list() != null &&
                    mallModel.getMall_coupon_info_list().size() != 0) {
                VIPMallCoupon mallCoupon = mallModel.getMall_coupon_info_list().get(0);
                // Integer division of the coupon value, so 85 becomes 8 and the label reads 8
                // followed by the suffix. Only the first coupon is used.
                discount =  mallCoupon.getDiscount() / 10;
                cellHolder.discountTextView.setText(discount + "折");
            } else {
                cellHolder.discountTextView.setText("");
            }
            // A reused cell hides the slots that this mall's goods do not fill.
            for (VipMallGoodsItemLayout item : cellHolder.itemList) {
                item.setVisibility(View.INVISIBLE);
            }
            if (mallModel.getGoods_detail_vo_list() != null) {
                int length = mallModel.getGoods_detail_vo_list().size();
                // Only three slots exist, so goods beyond the third are not shown.
                if (length > cellHolder.itemList.size()) {
                    length = cellHolder.itemList.size();
                }
                for (int i = 0; i < length; i++) {
                    cellHolder.itemList.get(i).setVisibility(View.VISIBLE);
                    cellHolder.itemList.get(i).setData(
                            mallModel.getGoods_detail_vo_list().get(i), discount);
                    // Each bind replaces the listener, so a recycled slot never keeps the previous
                    // mall's goods.
                    cellHolder.itemList.get(i).setOnClickListener(
                            new VIPGoodsItemClickListener(
                                    mallModel.getGoods_detail_vo_list().get(i)));
                }
            }
        }
    }

    /**
     * Holds one goods entry and decides on click, using the adapter's current isVIP, whether to
     * open details or show a toast.
     */
    private class VIPGoodsItemClickListener implements View.OnClickListener {

        private VIPMallGoodsModel vipMallGoodsModel;

        public VIPGoodsItemClickListener(VIPMallGoodsModel vipMallGoodsModel) {
            this.vipMallGoodsModel = vipMallGoodsModel;
        }

        @Override
        public void onClick(View view) {
            if (isVIP) {
                // A null goods entry makes the tap do nothing for VIP users.
                if (vipMallGoodsModel != null) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("goods_id", vipMallGoodsModel.getGoods_id());
                    mContext.startActivity(intent);
                }
            } else {
                Toast.makeText(mContext, "分享APP，开通VIP后才能查看和购买",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        int header = 1;
        // A null list yields zero rows, without even the header; an empty list yields just the
        // header.
        return dataList == null? 0 : dataList.size() + header;
    }

    /**
     * Builds a WeChat webpage message pointing at the share URL from PDDConfigureManager and sends
     * it to a chat session through the shared WXAPIManager API.
     */
    private void shareToFriend() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = PDDConfigureManager.getInstance().getAPPShare();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "进佣联盟";
        msg.description = "专注于拼团的特价商城";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXAPIManager.getInstance().getAPI().sendReq(req);
    }

    /**
     * Produces a request id made of the type plus the current time in milliseconds, or just the
     * time when the type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * Formats epoch milliseconds with a new SimpleDateFormat on each call, using the default
     * locale and time zone.
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    @Override
    public int getItemViewType(int index) {
        if (index == 0) {
            return HEADER;
        }
        return CELL;
    }

    class VIPHeaderHolder extends RecyclerView.ViewHolder {
        private View vipUnavailable;
        private View availableView;

        public VIPHeaderHolder(View itemView) {
            super(itemView);
            vipUnavailable = itemView.findViewById(R.id.vipUnavailable);
            availableView = itemView.findViewById(R.id.vipAvailable);
        }
    }

    /**
     * Collects the three goods slots into itemList in layout order so binding can address them by
     * index.
     */
    class VIPCellHolder extends RecyclerView.ViewHolder {
        private ImageView mallIcon;
        private TextView mallName;
        private TextView discountTextView;
        private ArrayList<VipMallGoodsItemLayout> itemList;

        private VipMallGoodsItemLayout item1;
        private VipMallGoodsItemLayout item2;
        private VipMallGoodsItemLayout item3;

        public VIPCellHolder(View itemView) {
            super(itemView);
            itemList = new ArrayList<>();
            mallIcon = itemView.findViewById(R.id.mallIcon);
            mallName = itemView.findViewById(R.id.mallNameTextView);
            discountTextView = itemView.findViewById(R.id.discountNumber);
            item1 = itemView.findViewById(R.id.goods1Item);
            item2 = itemView.findViewById(R.id.goods2Item);
            item3 = itemView.findViewById(R.id.goods3Item);
            itemList.add(item1);
            itemList.add(item2);
            itemList.add(item3);
        }
    }
}
