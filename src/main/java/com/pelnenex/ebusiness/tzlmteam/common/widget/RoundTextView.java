/*
 * Paints a filled circle in a background colour picked at random from BG_COLORS, with one white
 * character centred on it. The circle size, text size and text position all come from the view's
 * size in init, which onSizeChanged runs. onDraw paints only that circle and text, not the usual
 * TextView drawing.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

public class RoundTextView extends TextView {
    private static final int TEXT_COLOR = Color.WHITE;
    private static final int BG_COLORS[] = {R.color.color_e1eaff, R.color.color_fff3db, R.color.color_dbf8ff,
        R.color.color_faebff, R.color.color_ffebeb, R.color.color_e2f9df};
    private Paint mBgPaint;
    private Paint mTextPaint;
    private String mText = "";
    private float mTextX;
    private float mTextY;
    private int mRadius;

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundTextView(Context context, String text) {
        super(context);
        mText = text;
    }

    private void init() {
        // Math.random() is in [0,1), so scaling by the six entries and truncating gives an index
        // from 0 to 5; for example, 0.52 * 6 = 3.12 picks entry 3. Because init runs on every size
        // change, the colour is picked again each time.
        double index = Math.random();
        int size = BG_COLORS.length;
        index *= size;
        // background paint with a randomly picked color
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(getContext().getResources().getColor(BG_COLORS[(int) index]));
        // text paint
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // The text size is three quarters of the width, using integer division, so a width of 80
        // gives 60 px.
        mTextPaint.setTextSize(getWidth() * 3 / 4);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // Half the width serves as the radius and as both centre coordinates, so the circle fills
        // a width-sized square from the top-left corner.
        mRadius = getWidth() / 2;
        Rect bounds = new Rect();

        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextX = getWidth()/2;
        // vertically center the baseline within the view's own coordinates
        mTextY = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;

        this.invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setText(String text) {
        mText = text;
        // Empty input becomes "" and longer input is cut to its first character, so "Alice" is
        // drawn as "A".
        if (StringUtils.isEmpty(mText)) {
            mText = "";
        }
        if (mText.length() > 1) {
            mText = mText.substring(0, 1);
        }
        setText(mText, BufferType.NORMAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mRadius, mRadius, mRadius, mBgPaint);
        canvas.drawText(mText, mTextX, mTextY, mTextPaint);
    }
}
