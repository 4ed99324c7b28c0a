/*
 * Lists app categories, each row showing the category name above its own grid of apps. Every bind
 * builds a fresh AppListAdapter for that category's apps in a five-column grid and routes its app
 * taps up to this adapter's OnCategoryClickListener, so taps from any nested grid reach one
 * callback. Data arrives through setCategories, which replaces the list and redraws all rows.
 */
package com.cydevio.security.moblie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.PortalListBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PortalListBean.DataBean.CategoryList> categories = new ArrayList<>();
    /**
     * Holds only the inner adapter from the most recent bind; each row's RecyclerView keeps its
     * own.
     */
    private AppListAdapter appAdapter;
    private OnCategoryClickListener clickListener;

    public CategoryAdapter(Context context){
        this.context = context;
    }

    public void setCategories(List<PortalListBean.DataBean.CategoryList> categories){
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setClickListener(OnCategoryClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder)viewHolder;
        holder.titleText.setText(categories.get(position).categoryName);
        // A new inner adapter on each bind means a recycled row never shows apps from the category
        // it held before.
        appAdapter = new AppListAdapter(context);
        appAdapter.setApps(categories.get(position).apps);
        holder.appRecycler.setHasFixedSize(true);
        holder.appRecycler.setLayoutManager(new GridLayoutManager(context,5));
        holder.appRecycler.setAdapter(appAdapter);
        appAdapter.setClickListener(new AppListAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(PortalListBean.DataBean.CategoryList.AppsList list) {
                // Reads the outer clickListener when the tap happens. It can be set after binding,
                // but it must be set before any tap.
                clickListener.onAppClick(list);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(LayoutIds.categoryItem,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0xff01;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public RecyclerView appRecycler;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(IdRes.categoryTitle);
            appRecycler = itemView.findViewById(IdRes.appRecycler);
        }
    }

    public interface OnCategoryClickListener{
        void onAppClick(PortalListBean.DataBean.CategoryList.AppsList list);
    }

}
