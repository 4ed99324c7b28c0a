/*
 * Shows categories, each row a title over a five-column grid of selectable apps built by a fresh
 * SelectableAppAdapter on every bind. When an app in any grid is selected, it is passed up through
 * OnNestedCategoryClickListener. The category list comes only through the constructor and is never
 * replaced. It must be non-null, because getItemCount calls size on it.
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

import java.util.List;

public class NestedCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PortalListBean.DataBean.CategoryList> categories;
    /**
     * Refers only to the grid adapter from the latest bind.
     */
    private SelectableAppAdapter appAdapter;
    private OnNestedCategoryClickListener clickListener;

    public NestedCategoryAdapter(Context context, List<PortalListBean.DataBean.CategoryList>categories){
        this.context = context;
        this.categories = categories;
    }

    public void setClickListener(OnNestedCategoryClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NestedCategoryViewHolder holder = (NestedCategoryViewHolder) viewHolder;
        holder.titleText.setText(categories.get(position).categoryName);
        // Selection survives this rebuild because it is stored in each AppsList's isSelected
        // field, not in the inner adapter.
        appAdapter = new SelectableAppAdapter(context);
        appAdapter.setApps(categories.get(position).apps);
        holder.appRecycler.setHasFixedSize(true);
        holder.appRecycler.setLayoutManager(new GridLayoutManager(context,5));
        holder.appRecycler.setAdapter(appAdapter);
        appAdapter.setClickListener(new SelectableAppAdapter.OnSelectableAppClickListener() {
            @Override
            public void onAppSelected(PortalListBean.DataBean.CategoryList.AppsList list) {
                // Fires only for an app that was not selected before, because SelectableAppAdapter
                // ignores taps on selected apps. clickListener must be set by then.
                clickListener.onAppClick(list);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NestedCategoryViewHolder(LayoutInflater.from(context).inflate(LayoutIds.categoryItem,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0xff01;
    }

    public static class NestedCategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public RecyclerView appRecycler;

        public NestedCategoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(IdRes.categoryTitle);
            appRecycler = itemView.findViewById(IdRes.appRecycler);
        }
    }

    public interface OnNestedCategoryClickListener{
        void onAppClick(PortalListBean.DataBean.CategoryList.AppsList list);
    }

}
