/*
 * Shows a list of apps in a RecyclerView, filling each row's name and icon and passing a tapped
 * row's app to the registered OnAppClickListener. Binding also raises the shared
 * SharedState.hasOaApp flag when a bound app name contains "OA". setApps swaps the whole list and
 * redraws every row. setClickListener must be called before the first tap, because the tap handler
 * calls the listener without a null check.
 */
package com.cydevio.security.moblie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.moblie.ext.UIExtKt;
import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.PortalListBean;
import com.ralrinia.wangzai.core.common.SharedState;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setApps; setApps stores the caller's list
     * itself, not a copy.
     */
    private List<PortalListBean.DataBean.CategoryList.AppsList> apps = new ArrayList<>();
    private OnAppClickListener clickListener;

    public AppListAdapter(Context context){
        this.context = context;
    }

    public void setApps(List<PortalListBean.DataBean.CategoryList.AppsList> apps){
        this.apps = apps;
        notifyDataSetChanged();
    }

    public void setClickListener(OnAppClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is a case-sensitive substring test, so "OA Portal" sets the flag and "oa" does not.
        // This class only ever sets the flag to true.
        if (apps.get(position).appName.contains("OA")){
            SharedState.hasOaApp = true;
        }
        AppViewHolder appHolder = (AppViewHolder)holder;
        appHolder.nameText.setText(apps.get(position).appName);
        UIExtKt.loadPic(context,apps.get(position).iconUrl,appHolder.iconView,DrawableRes.defaultAppIcon);
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAppClick(apps.get(position));
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        return 0xff01;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(LayoutIds.appItem,parent,false));
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView iconView;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.appNameText);
            iconView = itemView.findViewById(IdRes.appIcon);
        }
    }

    public interface OnAppClickListener{
        void onAppClick(PortalListBean.DataBean.CategoryList.AppsList list);
    }

}
