/*
 * Shows a bottom-sheet dialog for editing a user's list of commonly used apps. The list comes from
 * load() and is shown as a five-column grid whose tiles can be long-pressed and dragged to
 * reorder, or tapped to remove. A category list below it lets the user append apps to the grid.
 * One list object, commonlyApps, is shared by the drag callback, the grid adapter and the confirm
 * handler, so every edit is seen by all three. load() must run before the view is created, since
 * the category list is handed to its adapter then. On confirm the grid's appIds are passed to the
 * listener in their on-screen order.
 */
package com.ralrinia.wangzai.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.moblie.adapter.NestedCategoryAdapter;
import com.cydevio.security.moblie.ext.UIExtKt;
import com.ralrinia.wangzai.core.common.SharedState;
import com.ralrinia.wangzai.component.main.ColorRes;
import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.PortalListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonAppsDialog extends DialogFragment {

    private ImageView closeButton;
    private RecyclerView commonGrid;
    private RecyclerView categoryList;
    private NestedCategoryAdapter categoryAdapter;
    private AppGridAdapter commonAdapter;
    private TextView confirmButton;
    /**
     * The same list object is given to AppGridAdapter as its items, so swaps here and adds or
     * removes there all change this one list.
     */
    private List<PortalListBean.DataBean.CommonlyList> commonlyApps = new ArrayList<>();
    private List<PortalListBean.DataBean.CategoryList> categories;
    private CommonAppsListener listener;

    /**
     * The drag callback reorders tiles in commonlyApps and keeps the grid in step. Only drags are
     * enabled; the swipe flags are zero.
     */
    ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            final int fromPos = source.getAdapterPosition();
            final int toPos = target.getAdapterPosition();
            // move item in `fromPos` to `toPos` in adapter.
            if (fromPos < toPos) {
                for (int i = fromPos; i < toPos; i++) {
                    Collections.swap(commonlyApps, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; i--) {
                    Collections.swap(commonlyApps, i, i - 1);
                }
            }

            commonAdapter.notifyItemMoved(fromPos, toPos);

            return true;
        }


        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @SuppressLint("MissingPermission")
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state means a drag has just started, so the tile's background is
            // cleared and the device vibrates for 70 ms as feedback.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags;
            // GridLayoutManager is a subclass of LinearLayoutManager, so the grid test must come
            // first or grids would only get up and down movement.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            final int swipeFlags = 0;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder t) {
            super.clearView(recyclerView, t);
            t.itemView.setBackgroundColor(Color.TRANSPARENT);
            // After a drop the whole grid is rebound, so each tile's click handler takes the
            // position that its item now holds.
            commonAdapter.notifyDataSetChanged();
        }
    });


    /**
     * Replaces the grid contents with dataBean.commonly and sets isSelected on each category app.
     * It is true only when the app's appId equals that of some commonly used app and false
     * otherwise, so flags from an earlier load do not carry over.
     */
    public void load(PortalListBean.DataBean dataBean) {
        commonlyApps.clear();
        this.categories = dataBean.category;
        for (int i = 0; i < dataBean.commonly.size(); i++) {
            commonlyApps.add(dataBean.commonly.get(i));
        }

        for (int i = 0; i < categories.size(); i++) {

           List<PortalListBean.DataBean.CategoryList.AppsList> appsList = categories.get(i).apps;

           for (int j = 0; j < appsList.size(); j++) {
               appsList.get(j).isSelected = false;
               for (int k = 0; k < commonlyApps.size(); k++) {
                   if (appsList.get(j).appId.equals(commonlyApps.get(k).appId)) {
                       appsList.get(j).isSelected = true;
                   }
               }
           }
        }
    }

    public void setListener(CommonAppsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialogCommonApps, container, false);

        commonGrid = (RecyclerView) view.findViewById(IdRes.commonAppsList);

        categoryList = (RecyclerView)view.findViewById(IdRes.categoryList);
        closeButton = (ImageView)view.findViewById(IdRes.closeIcon);
        confirmButton = (TextView) view.findViewById(IdRes.confirmButton);



        //init common apps grid
        commonGrid.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        commonAdapter = new AppGridAdapter(getActivity(), commonlyApps);
        commonGrid.setAdapter(commonAdapter);
        dragHelper.attachToRecyclerView(commonGrid);

        //init category list
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryAdapter = new NestedCategoryAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);
        // A tapped category app is copied field by field into a new CommonlyList and appended to
        // the end of the grid. No appId check is made here, so an app already in the grid is added
        // again.
        categoryAdapter.setClickListener(new NestedCategoryAdapter.OnNestedCategoryClickListener() {
            @Override
            public void onAppClick(PortalListBean.DataBean.CategoryList.AppsList appsList) {
                PortalListBean.DataBean.CommonlyList commonlyList = new PortalListBean.DataBean.CommonlyList();
                commonlyList.androidDownloadUrl = appsList.androidDownloadUrl;
                commonlyList.appId = appsList.appId;
                commonlyList.appName = appsList.appName;
                commonlyList.iconUrl = appsList.iconUrl;
                commonlyList.iosDownloadUrl = appsList.iosDownloadUrl;
                commonlyList.isSys = appsList.isSys;
                commonlyList.schema = appsList.schema;
                commonlyList.shortName = appsList.shortName;

                commonAdapter.addItem(commonlyList);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked only on confirm, not while adding. With a counter of 8 and
                // 9 apps in the grid, a toast gives the limit and the dialog stays open.
                if (commonlyApps.size() > SharedState.counter) {
                    org.jetbrains.anko.ToastsKt.toast(getActivity(), "常用应用最多添加" + SharedState.counter + "个");
                    return;
                }

                String [] appids = new String[commonlyApps.size()];
                for (int i = 0; i < commonlyApps.size(); i++) {
                    appids[i] = commonlyApps.get(i).appId;
                }

                // The listener must have been set, since it is called without a null check. This
                // dialog does not dismiss itself on confirm.
                listener.onConfirm(appids);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Binds commonlyApps to the grid tiles. Tapping a tile removes it and clears its selected flag
     * in the category list.
     */
    class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppViewHolder> {
        private Context context;
        private List<PortalListBean.DataBean.CommonlyList> items;

        public AppGridAdapter(Context context, List<PortalListBean.DataBean.CommonlyList> items) {
            this.context = context;
            this.items = items;
        }


        class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView checkMark;
            public ImageView iconView;

            public AppViewHolder(View v) {
                super(v);

                nameView = (TextView) v.findViewById(IdRes.appNameText);
                // The tile's remove mark is looked up under the same closeIcon id that the dialog
                // uses for its close button.
                checkMark = (ImageView)v.findViewById(IdRes.closeIcon);
                iconView= (ImageView)v.findViewById(IdRes.appIcon);
            }
        }


        public void addItem(PortalListBean.DataBean.CommonlyList appsList) {
            final int position = items.size();
            items.add(appsList);
            notifyItemInserted(position);
        }


        /**
         * Clears isSelected on every category app with the same appId and refreshes that app's
         * whole category row. Only then is the item removed. notifyItemRangeChanged rebinds the
         * later tiles, so their click handlers take their shifted positions.
         */
        public void removeItem(int position) {
            for (int i = 0; i < categories.size(); i++) {
                for (int j = 0; j < categories.get(i).apps.size(); j++) {
                    if (categories.get(i).apps.get(j).appId.equals(items.get(position).appId)) {
                        categories.get(i).apps.get(j).isSelected = false;
                        categoryAdapter.notifyItemChanged(i);
                    }
                }
            }
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }


        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);

            return new AppViewHolder(inflater.inflate(LayoutIds.itemCommonApp ,parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, @SuppressLint("RecyclerView") final int position) {
                holder.nameView.setText(items.get(position).appName);
                UIExtKt.loadPic(context, items.get(position).iconUrl, holder.iconView, DrawableRes.appIconPlaceholder);
            // Every tile in this grid is removable, so the remove mark is always shown.
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });

        }



        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        Window dialogWnd = dialog.getWindow();

        dialogWnd.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.dialogBackground)));

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = dialogWnd.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog is pinned to the bottom at full width and 4/5 of the display height; for
        // example, a 2000 px tall display gives 1600 px.
        params.height = 4 * display.getHeight() / 5;

        dialogWnd.setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public interface CommonAppsListener {
        void onConfirm(String [] appids);
    }
}
