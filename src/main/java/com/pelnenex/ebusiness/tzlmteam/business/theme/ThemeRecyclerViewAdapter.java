package com.pelnenex.ebusiness.tzlmteam.business.theme;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;

/**
 * One row per theme: its image above its name, in theme_head_layout (the same look as the header
 * of the theme's detail page). The caller's list is kept, not copied, and a tapped row reports its
 * position in that list.
 */
public class ThemeRecyclerViewAdapter extends RecyclerView.Adapter<ThemeRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<ThemeModel> list;
    private OnRecyclerItemClickListener mItemClickListener;

    public ThemeRecyclerViewAdapter(ArrayList<ThemeModel> list) {
        this.list = list;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_head_layout, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeModel theme = list.get(position);
        Glide.with(holder.imageView.getContext()).load(theme.getImage_url()).into(holder.imageView);
        holder.nameTextView.setText(theme.getName());
        // Recycled rows keep the previous row's tag, so it is set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onRecyclerItemClick((Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_themDetailHeader);
            nameTextView = itemView.findViewById(R.id.themeHeader);
        }
    }
}
