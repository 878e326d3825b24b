/*
 * A horizontal row that pairs an icon with a text label, inflated from item_icowithtext into this
 * LinearLayout. Callers set the label, the drawable and the icon's visibility after construction.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;

public  class ICOwithText extends LinearLayout {
    private TextView item_name;
    private ImageView item_ICO;

    public ICOwithText(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views to this container, which is
        // why the two lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_icowithtext,
                this);
        item_name = findViewById(R.id.item_name);
        item_ICO = findViewById(R.id.item_ico);

    }

    public void setItem_name(String item_name_text) {
        this.item_name.setText(item_name_text);
    }

    public void setICOVisible(int visibility_ico) {
        item_ICO.setVisibility(visibility_ico);
    }

    public void setItem_ICO(Drawable  ico) {
        item_ICO.setImageDrawable(ico);
    }


}
