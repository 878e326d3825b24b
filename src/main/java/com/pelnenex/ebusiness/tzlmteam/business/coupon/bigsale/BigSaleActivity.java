/*
 * Screen that hosts a BigSaleFragment in the layout's frameLayout container, gives it a back image
 * that closes the activity, and sets a fixed title text; the fragment supplies all of the list
 * content, not this class.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon.bigsale;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseFragmentActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.mainTab.BigSaleFragment;

public class BigSaleActivity extends PDDBaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_sale);

        // The fragment is added only after setContentView, so the frameLayout container already
        // exists when the transaction commits.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BigSaleFragment bigSaleFragment = new BigSaleFragment();
        transaction.add(R.id.frameLayout, bigSaleFragment);
        transaction.commit();

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends only this activity and leaves the screen that started it in place.
                finish();
            }
        });

        ((TextView)findViewById(R.id.titleTextView)).setText("超值神券");
    }
}
