/*
 * Shows the about screen: a title bar reading the about string, with its more button removed and a
 * back button that finishes the screen, then the app name and the version name prefixed with "V",
 * so version name 1.2.0 shows as "V1.2.0".
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppUtils;

/**
 * About screen (Settings → 关于): the app's name and version.
 */
public class AboutActivity extends PDDBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.top_title)).setText(getString(R.string.about));
        // GONE rather than INVISIBLE, so the unused button also takes no space in the shared title
        // bar.
        findViewById(R.id.btnmore).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.about_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_version)).setText("V" + AppUtils.getAppVersionName(this));
    }
}
