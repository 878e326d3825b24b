/*
 * Draws the ImageView's image clipped to a circle. When a border width is set, it then strokes a
 * ring over the circle's edge. The clip path is rebuilt from the current size on each draw.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image cut to the largest circle that fits the view, with an optional ring of
 * borderWidth pixels in borderColor drawn inside the circle's edge.
 */
public class CircleImageView extends ImageView {
    private Path mClipPath = new Path();
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth = 0;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style draws only the ring; the colour stays the Paint default, black, until
        // setBorderColor.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side: a 200×100 view gets radius 50 centred at (100, 50).
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring ends the clip, so the ring below is drawn without it.
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the circle: width 4 on radius 50 strokes at 48, covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
