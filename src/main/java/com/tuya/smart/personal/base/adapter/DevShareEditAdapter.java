/*
 * Shows the users a device is shared with as RecyclerView rows, each with username, name and head
 * picture, and reports taps and long presses on a row to listeners the screen registers. The list
 * passed to the constructor is held rather than copied, so setData and the caller work on the same
 * list object; setData refills it but leaves the redraw to the caller. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder, and the click handlers installed there
 * capture the user of that bind.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.List;

public class DevShareEditAdapter extends RecyclerView.Adapter<DevShareEditAdapter.DevShareEditViewHolder> {
    private final Context mContext;
    private final List<DevShareUserBean> mPersonList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public DevShareEditAdapter(Context context, List<DevShareUserBean> personBeanList) {
        mContext = context;
        mPersonList = personBeanList;
    }

    @Override
    public DevShareEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.recycler_dev_share_edit, parent, false);
        return new DevShareEditViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(DevShareEditViewHolder holder, int position) {
        // getUsername fills the phone-number view and getName the name view. An empty head picture
        // URL falls back to the default icon, so a recycled row never keeps another user's
        // picture.
        DevShareUserBean personBean = mPersonList.get(position);
        holder.mPhoneNumberView.setText(personBean.getUsername());
        holder.mUsernameView.setText(personBean.getName());
        if (!TextUtils.isEmpty(personBean.getHeadPic())) {
            PicassoManager.getInstance().load(personBean.getHeadPic()).into(holder.mUserIconView);
        } else {
            holder.mUserIconView.setImageResource(R.drawable.ty_user_icon_default);
        }

        // Installed on every bind so the handler reports the user now at this position, not the
        // one a recycled row showed before; it expects setmOnItemClickListener to have been called
        // before the first tap.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, personBean);
            }
        });

        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemLongClickListener.onItemLongClick(v, personBean);
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can still fire when the touch is released.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    /**
     * Clears and refills the list in place, and null leaves it empty. It does not call
     * notifyDataSetChanged, so the caller must do that for the rows to update.
     */
    public void setData(List<DevShareUserBean> data) {
        mPersonList.clear();
        if(data != null) {
            mPersonList.addAll(data);
        }
    }

    public List<DevShareUserBean> getData() {
        return mPersonList;
    }

    static class DevShareEditViewHolder extends RecyclerView.ViewHolder {
        final TextView mUsernameView;
        final TextView mPhoneNumberView;
        final ImageView mUserIconView;
        final View view;

        DevShareEditViewHolder(View itemView) {
            super(itemView);
            mUsernameView = (TextView) itemView.findViewById(R.id.user_name);
            mPhoneNumberView = (TextView) itemView.findViewById(R.id.tv_phone_number);
            mUserIconView = (ImageView) itemView.findViewById(R.id.iv_head_icon);
            view = itemView;
        }
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v,final DevShareUserBean bean);
    }

    public interface OnItemLongClickListener{
        public void onItemLongClick(View v, final DevShareUserBean bean);
    }

}
