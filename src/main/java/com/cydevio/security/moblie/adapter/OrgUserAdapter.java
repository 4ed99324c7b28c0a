/*
 * Lists directory rows where type 3 rows are orgs and all other rows are users, each drawn with a
 * check icon. On every bind, a row's checked state is rebuilt from the shared
 * SharedState.orgRequests and actorRequests lists. Binding an org row also keeps the parent org's
 * entry in orgRequests in step: it is removed when a child is unchecked and added when every row
 * is checked. Tapping an org reports its name and children; tapping a user flips its flag and
 * reports the new state through OrgUserSelectListener.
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
import com.ralrinia.wangzai.frame.bean.request.ActorRequest;
import com.ralrinia.wangzai.frame.bean.request.OrgRequest;
import com.ralrinia.wangzai.core.common.SharedState;

import java.util.ArrayList;
import java.util.List;

public class OrgUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BookBean.DataBean.Rows> rows = new ArrayList<>();
    /**
     * One OrgRequest is created per setRows and reused as the object added to orgRequests for the
     * parent org.
     */
    private OrgRequest tempOrg;
    /**
     * True after setRows and cleared by the first unselected row bound. Nothing here sets it back
     * to true, so it covers only rows bound since the last setRows.
     */
    public boolean allChecked;
    private OrgUserSelectListener listener;
    /**
     * Scratch copy of orgRequests, used while removing entries from the shared list.
     */
    private List<OrgRequest> selectedOrgs = new ArrayList<>();

    public OrgUserAdapter(Context context){
        this.context = context;
    }

    public void setRows(List<BookBean.DataBean.Rows> rows){
        this.rows = rows;
        tempOrg  = new OrgRequest();
        // cleared again as soon as an unselected row is bound
        allChecked =true;
        notifyDataSetChanged();
    }

    public void setListener(OrgUserSelectListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 maps to the org layout and every other type gets the user layout, so these two
        // codes are the only ones onCreateViewHolder receives.
        if (rows.get(position).type == 3) {
            return 0xff00;
        }else{
            return 0xff01;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        if (holder instanceof OrgViewHolder) {
            OrgViewHolder orgHolder = (OrgViewHolder)holder;
            orgHolder.nameText.setText(rows.get(position).orgInfo.name);
            orgHolder.checkIcon.setImageResource(DrawableRes.checkOff);
            // Reset before the scan so that a row no longer in orgRequests shows unchecked after
            // rebinding.
            rows.get(position).orgInfo.isSelected=false;
            orgHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the org's name and child rows; this adapter's own rows are left
                    // unchanged.
                    listener.onOrgClick(rows.get(position).orgInfo.name,rows.get(position).children);
                }
            });


            if (SharedState.orgRequests.size()!=0){
                for (int i = 0; i < SharedState.orgRequests.size(); i++) {
                    // Request ids are dereferenced here, so every entry in orgRequests must have a
                    // non-null iamId.
                    if (SharedState.orgRequests.get(i).getIamId().equals(rows.get(position).orgInfo.iamId)){
                        orgHolder.checkIcon.setImageResource(DrawableRes.checkOn);
                        rows.get(position).orgInfo.isSelected=true;
                    }
                }

            }
            if (!rows.get(position).orgInfo.isSelected){
                allChecked=false;
                // an unselected child deselects its parent org
                if (SharedState.orgRequests.size()!=0){
                    // Iterating over the copy lets entries be removed from the shared list without
                    // shifting the loop's indexes.
                    selectedOrgs.clear();
                    selectedOrgs.addAll(SharedState.orgRequests);
                    for (int i = 0; i < selectedOrgs.size(); i++) {
                        if (selectedOrgs.get(i).getIamId().equals(rows.get(position).orgInfo.iamParentId)){
                            SharedState.orgRequests.remove(selectedOrgs.get(i));
                        }
                    }
                }
            }else{
                // all children selected, bound or not: mark the parent org as selected
                if (allChecked && allRowsSelected()){
                    // An empty parent id means there is no parent org to add.
                    if (!rows.get(position).orgInfo.iamParentId.isEmpty()
                            && !containsOrg(rows.get(position).orgInfo.iamParentId)){
                        tempOrg.setIamId(rows.get(position).orgInfo.iamParentId);
                        SharedState.orgRequests.add(tempOrg);
                    }
                }
            }
        }else if (holder instanceof UserViewHolder){
            UserViewHolder userHolder = (UserViewHolder)holder;
            userHolder.nameText.setText(rows.get(position).userInfo.realName);
            userHolder.deptText.setText(rows.get(position).userInfo.cdepartment);
            userHolder.checkIcon.setImageResource(DrawableRes.checkOff);
            rows.get(position).userInfo.isSelected=false;
            if (SharedState.actorRequests.size()!=0){
                for (int i = 0; i < SharedState.actorRequests.size(); i++) {
                    if (SharedState.actorRequests.get(i).getIamUserId().equals(rows.get(position).userInfo.iamUserId)){
                        userHolder.checkIcon.setImageResource(DrawableRes.checkOn);
                        rows.get(position).userInfo.isSelected=true;
                    }
                }
            }
            // An unselected user only clears allChecked; unlike an org row, it does not remove the
            // parent org from orgRequests.
            if (!rows.get(position).userInfo.isSelected){
                allChecked=false;
            }
            userHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips only the row's flag and tells the listener; the icon and actorRequests
                    // are not changed here. The next bind recomputes isSelected from
                    // actorRequests, so the toggle sticks only if the listener records it there.
                    if (rows.get(position).userInfo.isSelected){
                        rows.get(position).userInfo.isSelected=false;
                    }else{
                        rows.get(position).userInfo.isSelected=true;
                    }
                    listener.onUserToggled(position,rows.get(position).userInfo.isSelected);
                }
            });
        }
    }

    private boolean allRowsSelected(){
        for (BookBean.DataBean.Rows row : rows) {
            // Org rows are checked against orgRequests and user rows against actorRequests; an
            // empty rows list counts as all selected.
            if (row.type == 3 ? !containsOrg(row.orgInfo.iamId) : !containsUser(row.userInfo.iamUserId)) {
                return false;
            }
        }
        return true;
    }

    private boolean containsUser(String iamUserId){
        for (ActorRequest actor : SharedState.actorRequests) {
            if (actor.getIamUserId().equals(iamUserId)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsOrg(String iamId){
        for (OrgRequest org : SharedState.orgRequests) {
            // Called as iamId.equals, so the searched id must be non-null, while stored ids may be
            // null.
            if (iamId.equals(org.getIamId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0xff00:
                return new OrgViewHolder(LayoutInflater.from(context).inflate(LayoutIds.orgItem,parent,false));
            case 0xff01:
                return new UserViewHolder(LayoutInflater.from(context).inflate(LayoutIds.userItem,parent,false));
            default:
                return null;
        }
    }

    public static class OrgViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public ImageView checkIcon;

        public OrgViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.orgNameText);
            checkIcon = itemView.findViewById(IdRes.checkIcon);
        }

    }

    public static class UserViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public TextView deptText;
        public ImageView checkIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.userNameText);
            deptText = itemView.findViewById(IdRes.departmentText);
            checkIcon = itemView.findViewById(IdRes.checkIcon);
        }
    }

    public interface OrgUserSelectListener{
        void onOrgClick(String title,List<BookBean.DataBean.Rows> rows);
        void onUserToggled(int position,boolean selected);
    }
}
