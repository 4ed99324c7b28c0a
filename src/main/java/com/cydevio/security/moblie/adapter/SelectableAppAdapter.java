/*
 * Shows apps as tiles that can each be picked once, with each AppsList's isSelected field deciding
 * the check mark and background. Tapping an unselected tile sets that field, reports the app to
 * OnSelectableAppClickListener and rebinds just that tile; tapping a selected tile does nothing.
 * Because the state sits in the app objects, it persists when a new adapter is built over the same
 * list. setApps replaces the list and redraws all tiles.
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
import com.ralrinia.wangzai.component.main.ColorIds;
import com.ralrinia.wangzai.component.main.ColorRes;
import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.PortalListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectableAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty. setApps stores the caller's list itself, so selection flags are written into
     * the caller's objects.
     */
    private List<PortalListBean.DataBean.CategoryList.AppsList> apps = new ArrayList<>();
    private OnSelectableAppClickListener clickListener;

    public SelectableAppAdapter(Context context){
        this.context = context;
    }

    public void setApps(List<PortalListBean.DataBean.CategoryList.AppsList> apps){
        this.apps = apps;
        notifyDataSetChanged();
    }

    public void setClickListener(OnSelectableAppClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableAppViewHolder appHolder = (SelectableAppViewHolder)holder;
        appHolder.nameText.setText(apps.get(position).appName);
        UIExtKt.loadPic(context,apps.get(position).iconUrl,appHolder.iconView,DrawableRes.defaultAppIcon);
        // Both branches set the check mark and the background, so a recycled tile never keeps the
        // previous app's look.
        if (apps.get(position).isSelected){
            appHolder.checkIcon.setVisibility(View.VISIBLE);
            appHolder.tileLayout.setBackgroundResource(ColorIds.tileSelectedBackground);
        }else{
            // INVISIBLE rather than GONE keeps the mark's layout space reserved in both states.
            appHolder.checkIcon.setVisibility(View.INVISIBLE);
            appHolder.tileLayout.setBackgroundResource(ColorRes.tileBackground);
        }
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only an unselected app can be picked; selection is not undone here
                if (!apps.get(position).isSelected){
                    apps.get(position).isSelected=true;
                    // The listener is called before the rebind and without a null check, so it
                    // must be set before the first tap.
                    clickListener.onAppSelected(apps.get(position));
                    // Rebinds only this tile so it shows the check mark and selected background.
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableAppViewHolder(LayoutInflater.from(context).inflate(LayoutIds.appItem,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0xff01;
    }

    public static class SelectableAppViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView iconView;
        public ImageView checkIcon;
        public RelativeLayout tileLayout;

        public SelectableAppViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.appNameText);
            iconView = itemView.findViewById(IdRes.appIcon);
            checkIcon = itemView.findViewById(IdRes.selectedMark);
            tileLayout = itemView.findViewById(IdRes.appTile);
        }
    }

    public interface OnSelectableAppClickListener{
        void onAppSelected(PortalListBean.DataBean.CategoryList.AppsList list);
    }

}
