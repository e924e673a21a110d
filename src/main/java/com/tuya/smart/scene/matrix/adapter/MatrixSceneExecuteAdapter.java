/*
 * RecyclerView adapter that lists the tasks of a running scene, one row per
 * SceneTaskExecuteWrapper, each with a device icon, a name, action text and a status area.
 * updateData copies the given items into the adapter's own list and redraws everything;
 * onBindViewHolder passes each item to its holder's update. The status area is chosen by looking
 * up the task's entity id in TuyaUser's device cache. The cases are unknown device, offline,
 * succeeded, timed out, or still running, which shows a spinner.
 */
package com.tuya.smart.scene.matrix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

public class MatrixSceneExecuteAdapter extends RecyclerView.Adapter<MatrixSceneExecuteAdapter.SceneExecuteViewHolder> {
    /**
     * Created in the constructor and only refilled by updateData, so later changes to the caller's
     * list do not show until updateData is called again.
     */
    private List<SceneTaskExecuteWrapper> mData;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    public MatrixSceneExecuteAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mContext = context;
    }

    /**
     * Copies the items rather than keeping the caller's list; an empty list clears all rows, and a
     * null list makes ArrayList.addAll throw.
     */
    public void updateData(List<SceneTaskExecuteWrapper> dataList) {
        mData.clear();
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public SceneExecuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneExecuteViewHolder(mLayoutInflater.inflate(R.layout.matrix_item_scene_excute, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneExecuteViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class SceneExecuteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDevIcon;
        TextView tvDevName;
        TextView tvTaskOperate;
        ProgressBar pbLoading;
        TextView tvStatus;

        public SceneExecuteViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            tvTaskOperate = (TextView) itemView.findViewById(R.id.tv_task_describe);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        /**
         * Holders are recycled, so each branch sets the visibility of both the spinner and the
         * status view. For an online device, success is checked before timeout, so success wins
         * when both flags are set. For example, an online device with isExecuteSuccess false and
         * isTimeOut true hides the spinner and shows the no-respond text with the ill icon.
         */
        public void update(SceneTaskExecuteWrapper bean) {
            //icon
            String url = bean.getDevIconUrl();
            // A null or empty URL shows the bundled demo icon; otherwise Picasso loads the URL
            // into the view.
            if(TextUtils.isEmpty(url)){
                ivDevIcon.setImageResource(R.drawable.ty_scene_list_demo_icon);
            }else {
                PicassoManager.getInstance().load(url).into(ivDevIcon);
            }

            tvDevName.setText(bean.getEntityName());
            tvTaskOperate.setText(bean.getActionDisplay());

            // The device is looked up again on every bind, so its online state is read when the
            // row is drawn.
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(bean.getEntityId());
            if (deviceBean != null) {
                if (deviceBean.getIsOnline()) {
                    if (bean.isExecuteSuccess()) {
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        // The success case shows only the ok drawable. The text is cleared so that
                        // a recycled holder does not keep text from an earlier row.
                        tvStatus.setText("");
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ty_scene_execute_ok), null);
                    } else if (bean.isTimeOut()) {
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_no_respond));
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ty_scene_execute_ill), null);
                    } else {
                        // INVISIBLE keeps the status view's space in the layout while the spinner
                        // shows that the task is still running.
                        tvStatus.setVisibility(View.INVISIBLE);
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_offline));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ty_scene_execute_ill), null);
                }
            } else {
                // The entity id is not in the device cache, so the row shows the device-null text.
                pbLoading.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mContext.getString(R.string.ty_smart_scene_device_null));
            }
        }
    }
}
