/*
 * Shows a scene's device tasks in a RecyclerView, one row per task wrapper bean, using the same
 * row layout as the condition list. setData copies the given list into a list the adapter owns.
 * onBindViewHolder hands the inner task bean to the holder's update method and wires taps and long
 * presses to the listeners, passing the wrapper bean. Both listeners must be set before the user
 * taps a row, because the handlers call them without a null check.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.SceneDeviceTaskViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Created in the constructor and afterwards only cleared and refilled, so it is never null
     * here.
     */
    private List<SceneDeviceTaskWapperBean> mData;
    private OnSceneTaskItemClickListener mItemClickListener;
    private OnSceneTaskItemLongClickListener mOnItemLongClickListener;

    public SceneDeviceTaskAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    /**
     * data must not be null, since addAll throws on a null collection. No notify call is made, so
     * the caller must refresh the RecyclerView after setting data.
     */
    public void setData(List<SceneDeviceTaskWapperBean> data) {
        this.mData.clear();
        this.mData.addAll(data);
    }

    public void setmItemClickListener(OnSceneTaskItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmOnItemLongClickListener(OnSceneTaskItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    @Override
    public SceneDeviceTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceTaskViewHolder(mLayoutInflater.inflate(R.layout.list_item_scene_device_task, parent,
                false));
    }

    @Override
    public void onBindViewHolder(SceneDeviceTaskViewHolder holder, int position) {
        // Declared final so the handlers below capture this binding's wrapper; rebinding a
        // recycled holder replaces the handlers with ones for its new row.
        final SceneDeviceTaskWapperBean taskWapperBean = mData.get(position);
        SceneDeviceTaskBean sceneDeviceTaskBean = taskWapperBean.getDeviceTaskBean();
        holder.update(sceneDeviceTaskBean);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so it may be set after binding but must
                // be non-null by the first tap.
                mItemClickListener.onItemClick(taskWapperBean);
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Also unchecked; returning true consumes the long press.
                mOnItemLongClickListener.onItemLongClick(taskWapperBean);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class SceneDeviceTaskViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvStatus;
        ImageView ivIcon;

        public SceneDeviceTaskViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void update(SceneDeviceTaskBean bean) {
            // Only a non-empty URL starts a load; a null or empty URL leaves the icon view as it
            // is.
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                PicassoManager.getInstance().load(bean.getIconUrl()).into(ivIcon);
            }
            tvTitle.setText(bean.getTitle());
            String sub = bean.getSubTitle();
            // An empty subtitle is hidden with GONE and shown again otherwise, since a recycled
            // holder may carry the visibility of an earlier row.
            if (TextUtils.isEmpty(sub)) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(sub);
            }
            // A null status is displayed as an empty string.
            String status = bean.getStatus() == null ? "" : bean.getStatus();
            tvStatus.setText(status);
        }

    }

    /**
     * Receives the wrapper bean of the tapped row; the long-press interface below receives the
     * same kind of bean.
     */
    public interface OnSceneTaskItemClickListener {
        void onItemClick(SceneDeviceTaskWapperBean taskWapperBean);
    }

    public interface OnSceneTaskItemLongClickListener {
        void onItemLongClick(SceneDeviceTaskWapperBean taskWapperBean);
    }

}
