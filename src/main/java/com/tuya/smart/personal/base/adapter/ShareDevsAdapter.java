/*
 * Lists devices and groups that can be shared. Each row has an icon, a name and an optional
 * switch, and switch changes are reported to a listener with the row's bean and new state. The
 * bean list is the one passed to the constructor and is not copied, so setData, getData and the
 * caller all work on the same list. Binding restores the switch from the bean without firing the
 * listener, and marks groups with both a name suffix and a group icon.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.List;

public class ShareDevsAdapter extends RecyclerView.Adapter<ShareDevsAdapter.DevShareViewHolder> {
    private final Context mContext;
    private final List<ShareDevsFacadeBean> mFacadeBeanList;
    private OnItemShareDevCheckChangedListener mListener;

    public ShareDevsAdapter(Context context, List<ShareDevsFacadeBean> facadeBeanList) {
        this.mContext = context;
        this.mFacadeBeanList = facadeBeanList;
    }

    @Override
    public DevShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_share_devs, parent, false);
        return new DevShareViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DevShareViewHolder holder, int position) {
        final ShareDevsFacadeBean shareDevsFacadeBean = mFacadeBeanList.get(position);
        // The switch is shown only for beans that ask for it.
        if (shareDevsFacadeBean.isShowSwitchButton()) {
            BaseActivity.setViewVisible(holder.mSwitchButton);
            // Installed before the state is restored so that the closure reports this row's bean.
            // The listener is checked for null on each change.
            holder.mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null) {
                        mListener.onItemShareDevCheckChanged(buttonView, shareDevsFacadeBean ,isChecked);
                    }
                }
            });
            // Sets the switch to the bean's state without calling the listener just installed, so
            // binding or recycling a row is not reported as a user toggle.
            holder.mSwitchButton.setCheckedImmediatelyNoEvent(shareDevsFacadeBean.isOpen());
        } else {
            BaseActivity.setViewGone(holder.mSwitchButton);
        }

        PicassoManager.getInstance().load(shareDevsFacadeBean.getIconUrl()).into(holder.mIconView);


        // For a group the text is the name followed by the group_item_flag string, all in
        // parentheses. With the name Hall it reads an opening parenthesis, Hall, the flag, then a
        // closing parenthesis. Other beans show the bare name.
        holder.mNameView.setText(shareDevsFacadeBean.isGroup() ?
                "(" + shareDevsFacadeBean.getName().concat(mContext.getString(R.string.group_item_flag)) + ")"
                : shareDevsFacadeBean.getName());

        if (shareDevsFacadeBean.isGroup()) {
            BaseActivity.setViewVisible(holder.mGroupIcon);
        } else {
            BaseActivity.setViewGone(holder.mGroupIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mFacadeBeanList.size();
    }

    /**
     * Holds the instance lock while clearing and refilling the constructor's list, and null leaves
     * it empty. The caller must notify the adapter afterwards.
     */
    public synchronized void setData(List<ShareDevsFacadeBean> data) {
        mFacadeBeanList.clear();
        if(data != null) {
            mFacadeBeanList.addAll(data);
        }
    }

    public List<ShareDevsFacadeBean> getData() {
        return mFacadeBeanList;
    }

    public void setmListener(OnItemShareDevCheckChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemShareDevCheckChangedListener {
        void onItemShareDevCheckChanged(View v, final ShareDevsFacadeBean bean, boolean switchOn);
    }


    static class DevShareViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final ImageView mIconView;
        final View mGroupIcon;
        private final SwitchButton mSwitchButton;

        DevShareViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_share_devs_name);
            mIconView = (ImageView) itemView.findViewById(R.id.iv_share_devs_icon);
            mSwitchButton = (SwitchButton) itemView.findViewById(R.id.sb_share_devs_switch);
            mGroupIcon = itemView.findViewById(R.id.iv_share_group_icon);
        }
    }

}
