/*
 * An ImageView that measures its height under the same constraints as its width, so it comes out
 * square when the width is fixed.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImage extends ImageView
{
    public SquareImage(Context context) {
        super(context);
    }
    public SquareImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the width spec passed twice, an exact width of 120 px gives a 120 by 120 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
