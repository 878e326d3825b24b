/*
 * Base screen for list pages: onCreate inflates a layout with a back button, title text,
 * pull-to-refresh container and a vertically scrolling RecyclerView, and then wires them up.
 * Subclasses fill it in through setTitle and setAdapter, which work only after this onCreate has
 * run, because the views are looked up there. The refresh gesture is routed to onRefresh, which
 * does nothing here.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.R;

public class BaseRefreshActivity extends PDDBaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private ImageView backImageView;
    private TextView titleTextView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        swipeRefreshLayout = findViewById(R.id.refreshLayout);
        titleTextView = findViewById(R.id.titleTextView);
        recyclerView = findViewById(R.id.recyclerView);
        backImageView = findViewById(R.id.backImageView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The activity listens for its own refresh gesture, so overriding onRefresh is how a
        // subclass reacts to a pull.
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Writes to the layout's own title view, and a String argument picks this method over
     * Activity's CharSequence overload.
     */
    protected void setTitle(String title){
        titleTextView.setText(title);
    }

    protected void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

    }
}
