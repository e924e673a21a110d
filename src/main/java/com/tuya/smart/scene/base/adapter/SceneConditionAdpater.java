/*
 * Shows scene device conditions in a RecyclerView, one row per wrapper bean, drawn from the
 * condition bean that the wrapper carries. setData copies the caller's list into a list the
 * adapter owns. onBindViewHolder fills each recycled holder through its update method, then
 * attaches click and long-click handlers that pass the whole wrapper bean to whichever listeners
 * are set. Both listeners are optional and may be set before or after rows are bound, because the
 * handlers read the fields only when a tap happens.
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
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionAdpater extends RecyclerView.Adapter<SceneConditionAdpater.SceneDeviceConditionViewHolder> {
    private final Context mContext;
    /**
     * Owned list that is never null; setData empties and refills it rather than replacing it, so
     * getItemCount and onBindViewHolder always read the same instance.
     */
    private List<SceneDeviceConditionWapperBean> mSceneConditionBeen;
    private OnSceneConditionItemClickListener mItemClickListener;
    private OnSceneConditionItemLongClickListener mOnItemLongClickListener;
    public SceneConditionAdpater(Context context) {
        this.mContext = context;
        mSceneConditionBeen = new ArrayList<>();
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.list_item_scene_device_task, parent,
                false);
        return new SceneDeviceConditionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SceneDeviceConditionViewHolder holder, int position) {
        // Declared final so the anonymous handlers below capture the bean of this binding; a
        // recycled holder gets new handlers on its next bind, so a tap reports the row the holder
        // currently shows.
        final SceneDeviceConditionWapperBean sceneConditionBean = mSceneConditionBeen.get(position);
        holder.update(sceneConditionBean.getDeviceTaskBean());
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding is still called,
                // and a tap with no listener set does nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(sceneConditionBean);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onItemLongClick(sceneConditionBean);
                    return true;
                }
                // With no listener set, returning false leaves the long press unconsumed, so the
                // view may still handle it further.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSceneConditionBeen.size();
    }

    static class SceneDeviceConditionViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvStatus;
        ImageView ivIcon;

        SceneDeviceConditionViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void update(SceneDeviceConditionBean bean) {
            // A null or empty URL falls back to the bundled device icon, and setting it explicitly
            // also replaces whatever image a recycled holder last showed.
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                PicassoManager.getInstance().load(bean.getIconUrl()).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.ty_device_icon);
            }
            tvTitle.setText(bean.getTitle());
            String sub = bean.getSubTitle();
            // An empty subtitle is hidden with GONE so the row closes up; the other branch makes
            // it visible again because an earlier bind may have hidden this recycled holder.
            if (TextUtils.isEmpty(sub)) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(sub);
            }
            // A null status is turned into an empty string, so the status view always gets a
            // non-null value.
            String status = bean.getStatus() == null ? "" : bean.getStatus();
            tvStatus.setText(status);
        }
    }

    public void setmItemClickListener(OnSceneConditionItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmOnItemLongClickListener(OnSceneConditionItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Null data leaves the list empty. The adapter is not notified here, so the caller must call
     * notifyDataSetChanged or a similar method afterwards for the rows to redraw.
     */
    public void setData(List<SceneDeviceConditionWapperBean> data) {
        this.mSceneConditionBeen.clear();
        if (null != data) {
            this.mSceneConditionBeen.addAll(data);
        }
    }

    /**
     * Called on a plain tap with the wrapper bean of the tapped row; the long-press interface
     * below receives the same bean.
     */
    public interface OnSceneConditionItemClickListener {
        void onItemClick(SceneDeviceConditionWapperBean bean);
    }

    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneDeviceConditionWapperBean bean);
    }
}
