/*
 * Lists either the browsing history or the favourites in a single-column grid, chosen by the type
 * intent extra, and opens DetailActivity for a tapped item. The list comes from the history or
 * like manager and is handed to the adapter. The empty-state layout is set once from the list
 * size. Each tapped model is passed as JSON along with its id, so DetailActivity can show it
 * without a detail request.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDHistoryManager;
import com.pelnenex.ebusiness.tzlmteam.Core.PDDLikeManager;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.common.util.StatusBarUtil;
import com.pelnenex.ebusiness.tzlmteam.mainTab.Adapter.GoodsStyleBdapter;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;

public class HistoryAndLikeActivity extends PDDBaseActivity implements View.OnClickListener ,OnRecyclerItemClickListener{
    /**
     * 1 for history, 0 for favourites; set in onCreate.
     */
    public int showtype;

    GridLayoutManager gridmanager;
    private ArrayList<GoodsModel> listData = new ArrayList<>();
    public RecyclerView mRecyclerView;
    GoodsStyleBdapter mAdapter;
    RelativeLayout hiostry_noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyandlike);
        StatusBarUtil.setActivityTranslucentStatus(this);
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        this.findViewById(R.id.btnmore).setOnClickListener(this);
        TextView tv = this.findViewById(R.id.top_title);

        Intent intent = this.getIntent();
        String type = intent.getStringExtra("type");
        // The type extra must be present because equals is called on it; any value other than zuji
        // shows the favourites.
        if(type.equals("zuji")) {
            tv.setText("我的足迹");
            this.listData = PDDHistoryManager.getInstance().getHistoryList();
            showtype=1;
        } else {
            tv.setText("我的收藏");
            this.listData = PDDLikeManager.getInstance().getLikeList();
            showtype=0;
        }
        hiostry_noDataLayout = this.findViewById(R.id.hiostry_noDataLayout);
        mRecyclerView = this.findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single column.
        gridmanager = new GridLayoutManager(this,1);
        mRecyclerView.setLayoutManager(gridmanager);
        mAdapter = new GoodsStyleBdapter(listData);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Checked only here, so the empty view does not change while the screen stays open.
        if(listData.size()==0) {
            hiostry_noDataLayout.setVisibility(View.VISIBLE);
        } else {
            hiostry_noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Ignores positions past the end of the list.
        if(listData.size() <= position) {
            return;
        }

        GoodsModel model = listData.get(position);
        Gson gson = new Gson();
        // The JSON lets DetailActivity.loadGoodModel skip its network request.
        String jsonStr = gson.toJson(model);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("goods_id",String.valueOf(model.getGoods_id()));
        if(jsonStr != null) {
            intent.putExtra("goods_json",jsonStr);
        }
        this.startActivity(intent);
    }

}
