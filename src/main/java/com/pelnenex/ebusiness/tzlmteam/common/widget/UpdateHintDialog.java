/*
 * A modal dialog that shows an update title and update notes, then either closes or opens an
 * update web page. The constructor inflates the layout and wires both buttons to onClick, so every
 * view is ready before show is called.
 */
package com.pelnenex.ebusiness.tzlmteam.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;

/**
 * 版本更新提示
 */
public class UpdateHintDialog extends Dialog implements View.OnClickListener{

    Button btn_update_close,btn_goUpdate;
    TextView tv_newFeature,tv_newversion;
    Context mContext;

    //创建对话框
    public UpdateHintDialog(Context context,String updateTitle,String updateInfo) {
        super(context,R.style.DDK_Dialog);
        setContentView(R.layout.dialog_update_info);
        // Tapping outside the dialog does not close it, so the two buttons are the on-screen ways
        // out.
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.btn_update_close = findViewById(R.id.btn_update_close);
        this.btn_goUpdate = findViewById(R.id.btn_goUpdate);
        this.tv_newFeature = findViewById(R.id.tv_updateInfo);
        this.tv_newversion = findViewById(R.id.tv_newversion);
        this.tv_newversion.setText(updateTitle);

        btn_update_close.setOnClickListener(this);
        btn_goUpdate.setOnClickListener(this);
        tv_newFeature.setText(updateInfo);
    }
    @Override
    public void onClick(View v) {
        // The two buttons are told apart by reference, against the fields that were set in the
        // constructor.
        if (v == btn_update_close) {
            this.dismiss();
        } else if (v == btn_goUpdate) {
            // The browser intent carries no new-task flag, so mContext is expected to be an
            // Activity. The dialog is dismissed once the page has been launched.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.update.example"));
            mContext.startActivity(intent);
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView() {

    }

}
