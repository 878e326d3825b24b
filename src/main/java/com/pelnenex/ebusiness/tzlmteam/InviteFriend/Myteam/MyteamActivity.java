/*
 * Hosts the team list. onCreate inflates the layout, creates a MyteamFragment, gives it the header
 * label and an IMyteamPresenter, and places it in the fragment container, then sets up the back
 * button and the title. The fragment needs the label and the presenter before the transaction
 * commits, because it starts loading as soon as its view is created.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseFragmentActivity;
import com.pelnenex.ebusiness.tzlmteam.R;

public class MyteamActivity extends PDDBaseFragmentActivity{
    private ImageView ivBackButtom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam);
        initFragment();
        initView();
        setTitle("我的下级");
    }
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.top_title);
        tvTitle.setText(title);
    }
    void initView() {
        ivBackButtom =findViewById(R.id.btnBack);
        if (ivBackButtom != null) {
            ivBackButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    void initFragment () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyteamFragment myteamFragment =  MyteamFragment.getMyteamInstance();
        myteamFragment.outTextView= findViewById(R.id.myteam_lable);
        // The presenter is not kept here; its constructor hands it to the fragment through
        // setPresenter, and the fragment holds the reference.
        IMyteamPresenter myteamPresenter = new IMyteamPresenter(myteamFragment);
        fragmentManager.beginTransaction().replace(R.id.fragmentcontainer,myteamFragment).commit();
    }
}
