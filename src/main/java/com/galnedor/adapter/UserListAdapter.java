/*
 * Shows a list of UserInfoBean entries as one text line each and reports the tapped entry's name
 * and mobile to a registered listener. setData replaces the backing list and triggers a full
 * rebind. onBindViewHolder formats each row and tags the row view with its position. onClick reads
 * that tag back to look the entry up again. The adapter itself is the click listener for every
 * row.
 */
package com.galnedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnedor.bean.UserInfoBean;
import com.miviNex.R;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<UserInfoBean> userListBeans = new ArrayList<>();
    private CurViewHolder curViewHolder;
    private Context context;
    private OnUserInfoChoose onUserInfoChoose;

    public void setOnUserInfoChoose(OnUserInfoChoose onUserInfoChoose) {
        this.onUserInfoChoose = onUserInfoChoose;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setData runs again.
     */
    public void setData(ArrayList<UserInfoBean> datas) {
        userListBeans.clear();
        userListBeans.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for every later inflation.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_userinfo, parent, false);
        return new CurViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        curViewHolder = (CurViewHolder) holder;
        UserInfoBean userListBean = userListBeans.get(position);
        // Only the name is shown when mobile is empty, only the mobile when name is empty,
        // otherwise both: mobile 123 and name A give "123 (A)". Both getters must return non-null
        // here.
        if (userListBean.getMobile().isEmpty()) {
            curViewHolder.user_info_tv.setText(userListBean.getName());
        } else if (userListBean.getName().isEmpty()) {
            curViewHolder.user_info_tv.setText(userListBean.getMobile());
        } else {
            curViewHolder.user_info_tv.setText(userListBean.getMobile() + " (" + userListBean.getName() + ")");
        }

        curViewHolder.itemView.setOnClickListener(this);
        // onClick reads this tag to find the entry, so it holds the position as of the last bind.
        curViewHolder.itemView.setTag(position);
        // The divider is hidden only under the last row. The full rebind from setData keeps this
        // right when the list length changes.
        if (position == getItemCount() - 1) {
            curViewHolder.item_devider.setVisibility(View.GONE);
        } else {
            curViewHolder.item_devider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return userListBeans.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        UserInfoBean userListBean = userListBeans.get(position);
        // Nothing happens on a tap until a listener is set; the name is passed first, then the
        // mobile.
        if (onUserInfoChoose != null) onUserInfoChoose.onInfoChoose(userListBean.getName(), userListBean.getMobile());
    }

    class CurViewHolder extends RecyclerView.ViewHolder {
        TextView user_info_tv, item_devider;

        CurViewHolder(View itemView) {
            super(itemView);
            user_info_tv = itemView.findViewById(R.id.user_info_tv);
            item_devider = itemView.findViewById(R.id.item_devider);
        }
    }

    public interface OnUserInfoChoose {
        void onInfoChoose(String name, String tel);
    }
}
