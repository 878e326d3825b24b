/*
 * Bottom action sheet that lists the given strings as full-width rows, with a separate cancel row.
 * Rows are built in onCreate, which runs when the dialog is first shown, from the list passed to
 * the constructor. Tapping a row reports its position to the callback's ChooseIndex and closes the
 * dialog, while cancel only closes it.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.DipToPx;

import java.util.ArrayList;

public class CommonSheetDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout contentLayout;
    private TextView cancelTextView;
    private CommonSheetDialogCallback callback;
    private ArrayList<String> values;

    public CommonSheetDialog(Context context, ArrayList<String> values, CommonSheetDialogCallback callback) {
        super(context, R.style.DDK_Dialog);
        setContentView(R.layout.dialog_coomon_sheet);
        setCanceledOnTouchOutside(true);
        this.callback = callback;
        this.mContext = context;
        this.values = values;

        contentLayout = findViewById(R.id.common_dialog_content);
        cancelTextView = findViewById(R.id.common_dialog_cancel);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelTextView) {
            dismiss();
        } else {
            // Each row's tag holds its list position as a string, set in initView, so parsing it
            // gives back the index; with a null callback the dialog stays open.
            int index = Integer.parseInt((String) v.getTag());
            if (callback != null) {
                callback.ChooseIndex(index);
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        int valueSize = values.size();
        for (int i = 0; i < valueSize; i++) {
            TextView textView = new TextView(getContext());
            // Rows are 44dp high, converted to pixels for the current screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipToPx.dip2px(getContext(), 44));

            // Every row gets a 1px bottom margin and the first row also a 1px top margin, leaving
            // thin gaps between the white rows.
            params.setMargins(0, 0, 0, 1);
            if (i == 0) {
                params.setMargins(0, 1, 0, 1);
            }

            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(android.R.color.white);

            textView.setTextColor(Color.parseColor("#333333"));
            textView.setLayoutParams(params);
            textView.setText(values.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTag(String.valueOf(i));
            textView.setOnClickListener(this);
            contentLayout.addView(textView);
        }

    }

    public void show() {
        super.show();
        // Window attributes are changed after super.show(). They anchor the sheet to the bottom,
        // stretch it to the full screen width in pixels and apply the OrderCancelDialog animation
        // style.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // 设置宽度
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels; // 宽度填充屏幕
        layoutParams.windowAnimations = R.style.OrderCancelDialog;
        dialogWindow.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    public void dismiss() {
        super.dismiss();
    }

}
