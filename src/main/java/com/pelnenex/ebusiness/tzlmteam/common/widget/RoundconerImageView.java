/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the view.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image with rounded corners of CORNER_RADIUS_DP.
 */
public class RoundconerImageView extends ImageView {
    private static final float CORNER_RADIUS_DP = 8f;
    private Path mClipPath = new Path();
    private RectF mRect = new RectF();

    public RoundconerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converted from dp to pixels on each draw, so at density 3 the corners get a 24 px
        // radius.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        // Rebuilt on every draw from the current size, so it follows size changes.
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Balances save and drops the clip for anything drawn afterwards.
        canvas.restore();
    }
}
