/*
 * Shows configured devices in a RecyclerView, one inflated row per DevConfigFacadeBean, with its
 * icon loaded through PicassoManager and its name in a text view. The adapter keeps the caller's
 * list as its backing store, so setData and getData work on that same list object. Tapping a row's
 * rename view hands the row's name view and bean to the listener set with setmOnItemClickListener.
 * That listener must be set before any rename tap, since it is called without a null check.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.List;

public class DevConfigSuccessAdapter extends RecyclerView.Adapter<DevConfigSuccessAdapter.DevConfigSuccessViewHolder> {
    private final Context mContext;
    /**
     * The same list instance passed to the constructor, so changes made through setData also show
     * up in the caller's list.
     */
    private final List<DevConfigFacadeBean> mFacadeBeans;

    public DevConfigSuccessAdapter(Context context, List<DevConfigFacadeBean> personBeanList) {
        mContext = context;
        mFacadeBeans = personBeanList;
    }

    @Override
    public DevConfigSuccessViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.recycler_dev_add_success, parent, false);
        return new DevConfigSuccessViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(final DevConfigSuccessViewHolder holder, int position) {
        // The position indexes straight into the backing list, so the list must not shrink without
        // the adapter being told.
        final DevConfigFacadeBean devConfigFacadeBean = mFacadeBeans.get(position);
        PicassoManager.getInstance().load(devConfigFacadeBean.getIconUrl()).into(holder.mDevIcon);
        holder.deviceName.setText(devConfigFacadeBean.getName());
        holder.mRenameDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live name view so the listener can update the shown name in place
                // after a rename.
                mOnItemClickListener.onItemRename(holder.deviceName, devConfigFacadeBean);
            }
        });
    }

    static class DevConfigSuccessViewHolder extends RecyclerView.ViewHolder {
        final TextView deviceName;

        final ImageView mDevIcon;
        final TextView mRenameDev;

        DevConfigSuccessViewHolder(View itemView) {
            super(itemView);
            deviceName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            mDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            mRenameDev = (TextView) itemView.findViewById(R.id.tv_rename_dev);
        }
    }


    @Override
    public int getItemCount() {
        return mFacadeBeans.size();
    }

    public void setData(List<DevConfigFacadeBean> data) {
        // Clears the list and then copies into it, with no notify call here, so the caller must
        // notify the adapter afterwards for the rows to redraw. A null argument leaves the list
        // empty.
        mFacadeBeans.clear();
        if (data != null) {
            mFacadeBeans.addAll(data);
        }
    }


    public interface OnItemRenameOnClickLisenter {

        void onItemRename(TextView view, DevConfigFacadeBean devConfigFacadeBean);

    }

    private OnItemRenameOnClickLisenter mOnItemClickListener;

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<DevConfigFacadeBean> getData() {
        return mFacadeBeans;
    }
}
