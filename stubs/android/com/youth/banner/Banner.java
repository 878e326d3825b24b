// Stand-in for the youth Banner 1.4 library (com.youth.banner), which no registry serves: a small
// carousel with only the members the app calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image at a time, each in its own ImageView filled by the ImageLoader, and moves to the
 * next (after the last, back to the first) every delayTime ms. A click reports the position of
 * the image shown. start() builds the views from the current settings, so call it after them.
 */
public class Banner extends FrameLayout {
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private List<?> images = new ArrayList<>();
    private OnBannerListener listener;
    private List<ImageView> imageViews = new ArrayList<>();
    private int currentItem = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            showItem((currentItem + 1) % imageViews.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the first image and starts the timer. A second call starts over with the new images.
     */
    public Banner start() {
        handler.removeCallbacks(nextTask);
        removeAllViews();
        imageViews.clear();
        for (Object image : images) {
            ImageView imageView = new ImageView(getContext());
            imageLoader.displayImage(getContext(), image, imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
        }
        showItem(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBannerClick(currentItem);
                }
            }
        });
        // A single image has nowhere to move to.
        if (imageViews.size() > 1) {
            handler.postDelayed(nextTask, delayTime);
        }
        return this;
    }

    private void showItem(int position) {
        currentItem = position;
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
