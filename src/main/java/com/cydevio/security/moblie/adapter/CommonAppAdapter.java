/*
 * Shows the commonly used apps as tiles, binding each CommonlyList entry's name and icon and
 * resetting the tile background on every bind. A tap passes the tapped entry to the
 * OnCommonAppClickListener. That listener must be set before any tap, since it is called without a
 * null check. setItems replaces the whole list and redraws all tiles.
 */
package com.cydevio.security.moblie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.moblie.ext.UIExtKt;
import com.ralrinia.wangzai.component.main.ColorRes;
import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.PortalListBean;

import java.util.ArrayList;
import java.util.List;

public class CommonAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so the adapter shows nothing until setItems; setItems stores the caller's
     * list, not a copy.
     */
    private List<PortalListBean.DataBean.CommonlyList> items = new ArrayList<>();
    private OnCommonAppClickListener clickListener;

    public CommonAppAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<PortalListBean.DataBean.CommonlyList> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(OnCommonAppClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CommonAppViewHolder appHolder = (CommonAppViewHolder)holder;
        appHolder.nameText.setText(items.get(position).appName);
        // Set on every bind so a recycled tile always gets the same plain background.
        appHolder.tileLayout.setBackgroundResource(ColorRes.tileBackground);
        UIExtKt.loadPic(context,items.get(position).iconUrl,appHolder.iconView, DrawableRes.defaultAppIcon);
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up items at tap time with the position captured at bind. The @SuppressLint
                // on the parameter silences the lint warning about holding on to that position.
                clickListener.onCommonAppClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed view type means every tile is a CommonAppViewHolder, and viewType is
        // ignored when creating holders.
        return 0xff01;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonAppViewHolder(LayoutInflater.from(context).inflate(LayoutIds.commonAppItem,parent,false));
    }

    public static class CommonAppViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView iconView;
        public RelativeLayout tileLayout;

        public CommonAppViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.appNameText);
            iconView = itemView.findViewById(IdRes.appIcon);
            tileLayout = itemView.findViewById(IdRes.appTile);
        }
    }

    public interface OnCommonAppClickListener{
        void onCommonAppClick(PortalListBean.DataBean.CommonlyList list);
    }
}
