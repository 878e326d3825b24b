/*
 * Shows a user avatar either as a circular image or, when no image URL is given, as a round text
 * label holding the name. Callers configure it with the chained setType and setTargetSize, then
 * call one of the setSource overloads. Those overloads read the settings at call time, so
 * configuration must come first. Each setSource shows one of the two inflated child views and
 * hides the other. Drawable and URL sources load through Picasso, while bitmap sources load
 * through Glide.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.ImageUrlUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

public class AvatarView extends FrameLayout {

    /**
     * Size selectors for setType; they choose which avatar URL variant setSource requests.
     */
    public static final int SMALL = 1;
    public static final int BIG = 0;
    public static final int XLBIG = 2;
    /**
     * Target pixel size, where -1 means unset; any negative value makes loads skip resizing.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mType = BIG;
    private CircleImageView avatarIv;
    private RoundTextView avatarTv;

    /**
     * Both constructors inflate the same layout into this view and look up the image and text
     * children that every setSource relies on.
     */
    public AvatarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true);
        avatarIv = findViewById(R.id.avatar_iv);
        avatarTv = findViewById(R.id.avatar_tv);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true);
        avatarIv = findViewById(R.id.avatar_iv);
        avatarTv = findViewById(R.id.avatar_tv);
    }

    /**
     * Any value other than XLBIG or BIG falls to the small-avatar URL branch.
     */
    public AvatarView setType(int type) {
        this.mType = type;
        return this;
    }

    public AvatarView setTargetSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    public AvatarView setSource(int drawable) {
        // Resize and center-crop happen only when both dimensions are zero or more; otherwise the
        // image loads at its own size. RGB_565 keeps two bytes per pixel instead of four and drops
        // alpha.
        if (mWidth >= 0 && mHeight >= 0) {
            Picasso.with(getContext())
                    .load(drawable)
                    .resize(mWidth, mHeight)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .into(avatarIv);
        } else {
            Picasso.with(getContext())
                    .load(drawable)
                    .config(Bitmap.Config.RGB_565)
                    .into(avatarIv);
        }
        avatarIv.setVisibility(View.VISIBLE);
        avatarTv.setVisibility(View.GONE);
        return this;
    }

    public AvatarView setSource(String url, String name) {
        if (StringUtils.isEmpty(url)) {
            avatarTv.setText(name);
            // The label's text size in pixels equals the target width, so a width of 96 gives 96px
            // text.
            avatarTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mWidth);
            avatarTv.setVisibility(View.VISIBLE);
            avatarIv.setVisibility(View.GONE);
        } else {
            String avatarUrl;
            // XLBIG maps to the small-image helper, BIG to the big-avatar helper, and every other
            // type to the small-avatar helper.
            if (mType == XLBIG) {
                avatarUrl = ImageUrlUtils.getSmallImage(url);
            } else if (mType == BIG) {
                avatarUrl = ImageUrlUtils.getBigAvatar(url);
            } else {
                avatarUrl = ImageUrlUtils.getSmallAvatar(url);
            }
            if (mWidth >= 0 && mHeight >= 0) {
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .resize(mWidth, mHeight)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .into(avatarIv);
            } else {
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .config(Bitmap.Config.RGB_565)
                        .into(avatarIv);
            }
            avatarIv.setVisibility(View.VISIBLE);
            avatarTv.setVisibility(View.GONE);
        }
        return this;
    }

    public AvatarView setSource(String url, String name, int color, int borderWidth) {
        if (StringUtils.isEmpty(url)) {
            avatarTv.setText(name);
            avatarTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mWidth);
            avatarTv.setVisibility(View.VISIBLE);
            avatarIv.setVisibility(View.GONE);
        } else {
            String avatarUrl;
            if (mType == XLBIG) {
                avatarUrl = ImageUrlUtils.getSmallImage(url);
            } else if (mType == BIG) {
                avatarUrl = ImageUrlUtils.getBigAvatar(url);
            } else {
                avatarUrl = ImageUrlUtils.getSmallAvatar(url);
            }
            if (mWidth >= 0 && mHeight >= 0) {
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .resize(mWidth, mHeight)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .into(avatarIv);
            } else {
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .config(Bitmap.Config.RGB_565)
                        .into(avatarIv);
            }
            // Border color and width are applied only on the URL branch; the text branch leaves
            // the image border unchanged.
            avatarIv.setBorderColor(color);
            avatarIv.setBorderWidth(borderWidth);
            avatarIv.setVisibility(View.VISIBLE);
            avatarTv.setVisibility(View.GONE);
        }
        return this;
    }

    public AvatarView setSource(Bitmap bitmap) {
        // Cancel any pending Picasso load so it cannot finish later and replace the bitmap Glide
        // sets.
        Picasso.with(getContext()).cancelRequest(avatarIv);
        Glide.with(getContext()).asBitmap().load(bitmap).into(avatarIv);
        avatarIv.setVisibility(View.VISIBLE);
        avatarTv.setVisibility(View.GONE);
        return this;
    }
}
