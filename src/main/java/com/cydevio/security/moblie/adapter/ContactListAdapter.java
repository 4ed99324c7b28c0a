/*
 * Shows a mixed list of organisation rows and user rows from a BookBean result, using one of two
 * row layouts chosen by each row's type. Callers hand over rows through setRows and a
 * ContactListener through setListener. Tapping an organisation reports its name and iamId. Tapping
 * a user flips that row's isSelected flag and reports the position and new state. A user row shows
 * a checked icon when its iamUserId appears in the shared SharedState.actorRequests list, so picks
 * made elsewhere appear here each time the row binds.
 */
package com.cydevio.security.moblie.adapter;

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
import com.ralrinia.wangzai.core.common.SharedState;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BookBean.DataBean.Rows> rows = new ArrayList<>();

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row, so later changes to
     * that list need another notify call before they show.
     */
    public void setRows(List<BookBean.DataBean.Rows> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    public void setListener(ContactListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Both values returned here are matched again in onCreateViewHolder, so changing one means
     * changing it in both places.
     */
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
                                 int position) {
        if (holder instanceof OrgViewHolder) {
            ((OrgViewHolder) holder).titleText.setText(rows.get(position).orgInfo.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is only set by setListener, so setListener must be called
                    // before any row can be tapped.
                    listener.onItemClicked(rows.get(position).orgInfo.name, rows.get(position).orgInfo.iamId);
                }
            });
        } else if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).nameText.setText(rows.get(position).userInfo.realName);
            ((UserViewHolder) holder).departmentText.setText(rows.get(position).userInfo.cdepartment);
            ((UserViewHolder) holder).iconView.setImageResource(DrawableRes.ic_select_normal);
            // The icon was reset to unselected just above because holders are reused. The loop
            // then sets it to checked if any shared actor request carries this user's iamUserId. A
            // user with no match keeps whatever isSelected value the row already held.
            if (SharedState.actorRequests.size() != 0) {
                for (int i = 0; i < SharedState.actorRequests.size(); i++) {
                    if (SharedState.actorRequests.get(i).getIamUserId().equals(rows.get(position).userInfo.iamUserId)) {
                        ((UserViewHolder) holder).iconView.setImageResource(DrawableRes.ic_select_checked);
                        rows.get(position).userInfo.isSelected = true;
                    }
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the flag on the row data changes here. The icon is not redrawn; the
                    // position and new state go to the listener.
                    if (rows.get(position).userInfo.isSelected) {
                        rows.get(position).userInfo.isSelected = false;
                    } else {
                        rows.get(position).userInfo.isSelected = true;
                    }
                    listener.onSelectChanged(position, rows.get(position).userInfo.isSelected);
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
                return new OrgViewHolder(view);
            case 65281:
                view = LayoutInflater.from(context).inflate(LayoutIds.adapter_contactlist_user, parent, false);
                return new UserViewHolder(view);
        }
        // getItemViewType returns only the two values above, so this null is not reached with
        // these rows.
        return null;
    }

    public static class OrgViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public OrgViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(IdRes.title_text);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView departmentText;
        public ImageView iconView;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(IdRes.name_text);
            this.departmentText = itemView.findViewById(IdRes.department_text);
            this.iconView = itemView.findViewById(IdRes.select_img);
        }
    }

    public interface ContactListener {
        void onItemClicked(String title, String iamID);

        void onSelectChanged(int position, boolean selected);
    }

    private ContactListener listener;

}
