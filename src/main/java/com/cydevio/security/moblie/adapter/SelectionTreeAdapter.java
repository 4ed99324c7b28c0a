/*
 * Shows organisation and user rows for picking, with the picks kept in the shared
 * SharedState.orgRequests and SharedState.actorRequests lists. Each bind recomputes a row's
 * isSelected flag from those lists and clears selectAll when the row is not picked. For
 * organisations it also adds pendingOrg, carrying the parent's id, to orgRequests while every row
 * bound so far is picked. It removes entries with that parent id once an unpicked organisation
 * binds. Tapping an organisation row opens its children through the listener, tapping its icon
 * toggles it, and tapping a user row toggles that user.
 */
package com.cydevio.security.moblie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.BookBean;
import com.ralrinia.wangzai.frame.bean.request.OrgRequest;
import com.ralrinia.wangzai.core.common.SharedState;

import java.util.ArrayList;
import java.util.List;

public class SelectionTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BookBean.DataBean.Rows> rows = new ArrayList<>();
    /**
     * Scratch copy of SharedState.orgRequests used when removing parent entries, so the removal
     * loop walks a list that is not changing under it.
     */
    private List<OrgRequest> selectedOrgs = new ArrayList<>();
    /**
     * Starts true on each setRows and turns false as soon as any bound organisation or user row is
     * not picked. Its value therefore reflects only the rows bound so far, in the order they were
     * bound.
     */
    public boolean selectAll;
    /**
     * A single request reused for the parent organisation. setRows replaces it, and its iamId is
     * filled with the parent id when it is added to the shared list.
     */
    private OrgRequest pendingOrg;

    public SelectionTreeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replacing pendingOrg and resetting selectAll restarts the parent check for the new list of
     * rows.
     */
    public void setRows(List<BookBean.DataBean.Rows> rows) {
        this.rows = rows;
        pendingOrg = new OrgRequest();
        selectAll = true;
        notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // rows of type 3 are organisations, all others are users
        if (rows.get(position).type == 3) {
            return 65280;
        } else {
            return 65281;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        if (holder instanceof SelectionTreeAdapter.OrgSelectViewHolder) {
            ((SelectionTreeAdapter.OrgSelectViewHolder) holder).nameText.setText(rows.get(position).orgInfo.name);
            ((SelectionTreeAdapter.OrgSelectViewHolder) holder).iconView.setImageResource(DrawableRes.ic_select_normal);
            // The flag is cleared before the lookup because it is recomputed from
            // SharedState.orgRequests on every bind.
            rows.get(position).orgInfo.isSelected = false;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrgOpened(rows.get(position).orgInfo.name, rows.get(position).children);
                }
            });
            if (SharedState.orgRequests.size() != 0) {
                for (int i = 0; i < SharedState.orgRequests.size(); i++) {
                    if (SharedState.orgRequests.get(i).getIamId().equals(rows.get(position).orgInfo.iamId)) {
                        ((SelectionTreeAdapter.OrgSelectViewHolder) holder).iconView.setImageResource(DrawableRes.ic_select_checked);
                        rows.get(position).orgInfo.isSelected = true;
                    }
                }
            }
            // Example: two picked rows X and Y with parent P. X binds with selectAll still true,
            // so pendingOrg gets iamId P and is added. When Y binds, pendingOrg is already in the
            // list and is skipped. If Y were unpicked instead, selectAll would turn false and
            // every entry with iamId P, pendingOrg included, would be removed.
            if (rows.get(position).orgInfo.isSelected) {
                if (selectAll) {
                    // The contains check stops the same pendingOrg instance from being added twice
                    // as several picked rows bind. An empty iamParentId adds no parent entry.
                    if (!rows.get(position).orgInfo.iamParentId.isEmpty()
                            && !SharedState.orgRequests.contains(pendingOrg)) {
                        pendingOrg.setIamId(rows.get(position).orgInfo.iamParentId);
                        SharedState.orgRequests.add(pendingOrg);
                    }
                }
            } else {
                selectAll = false;
                if (SharedState.orgRequests.size() != 0) {
                    // Copying first lets SharedState.orgRequests shrink during the loop without
                    // shifting the indices being walked. Every entry whose iamId equals this row's
                    // parent id is removed.
                    selectedOrgs.clear();
                    selectedOrgs.addAll(SharedState.orgRequests);
                    for (int i = 0; i < selectedOrgs.size(); i++) {
                        if (selectedOrgs.get(i).getIamId().equals(rows.get(position).orgInfo.iamParentId)) {
                            SharedState.orgRequests.remove(selectedOrgs.get(i));
                        }
                    }
                }
            }
            ((SelectionTreeAdapter.OrgSelectViewHolder) holder).iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the flag is flipped here. The icon and the shared lists are left to the
                    // listener, which receives the position and new state.
                    if (rows.get(position).orgInfo.isSelected) {
                        rows.get(position).orgInfo.isSelected = false;
                    } else {
                        rows.get(position).orgInfo.isSelected = true;
                    }
                    listener.onOrgSelected(position, rows.get(position).orgInfo.isSelected);
                }
            });
        } else if (holder instanceof SelectionTreeAdapter.UserSelectViewHolder) {
            ((SelectionTreeAdapter.UserSelectViewHolder) holder).nameText.setText(rows.get(position).userInfo.realName);
            ((SelectionTreeAdapter.UserSelectViewHolder) holder).departmentText.setText(rows.get(position).userInfo.cdepartment);
            ((SelectionTreeAdapter.UserSelectViewHolder) holder).iconView.setImageResource(DrawableRes.ic_select_normal);
            // Same recompute-on-bind rule as for organisations, matched on iamUserId against
            // SharedState.actorRequests.
            rows.get(position).userInfo.isSelected = false;
            if (SharedState.actorRequests.size() != 0) {
                for (int i = 0; i < SharedState.actorRequests.size(); i++) {
                    if (SharedState.actorRequests.get(i).getIamUserId().equals(rows.get(position).userInfo.iamUserId)) {
                        ((SelectionTreeAdapter.UserSelectViewHolder) holder).iconView.setImageResource(DrawableRes.ic_select_checked);
                        rows.get(position).userInfo.isSelected = true;
                    }
                }
            }
            // An unpicked user also clears selectAll, so it stops pendingOrg from being added by
            // any organisation row bound after it in this list.
            if (!rows.get(position).userInfo.isSelected) {
                selectAll = false;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rows.get(position).userInfo.isSelected) {
                        rows.get(position).userInfo.isSelected = false;
                    } else {
                        rows.get(position).userInfo.isSelected = true;
                    }
                    listener.onUserSelected(position, rows.get(position).userInfo.isSelected);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view;
        switch (viewType) {
            case 65280:
                view = LayoutInflater.from(context).inflate(LayoutIds.adapter_contactlist_org, parent, false);
                return new SelectionTreeAdapter.OrgSelectViewHolder(view);
            case 65281:
                view = LayoutInflater.from(context).inflate(LayoutIds.adapter_contactlist_user, parent, false);
                return new SelectionTreeAdapter.UserSelectViewHolder(view);
        }
        // getItemViewType returns only the two values above, so this null is not reached with
        // these rows.
        return null;
    }

    public static class OrgSelectViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView iconView;

        public OrgSelectViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(IdRes.title_text);
            this.iconView = itemView.findViewById(IdRes.select_img);
        }
    }

    public static class UserSelectViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView departmentText;
        public ImageView iconView;

        public UserSelectViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(IdRes.name_text);
            this.departmentText = itemView.findViewById(IdRes.department_text);
            this.iconView = itemView.findViewById(IdRes.select_img);
        }
    }

    public interface SelectionListener {
        void onOrgOpened(String title, List<BookBean.DataBean.Rows> rows);

        void onUserSelected(int position, boolean selected);

        void onOrgSelected(int position, boolean selected);
    }

    private SelectionListener listener;
}
