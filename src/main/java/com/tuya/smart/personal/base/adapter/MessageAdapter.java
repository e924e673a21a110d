/*
 * Shows message rows with time, text, a type icon and an optional attached picture, and switches
 * every row between a normal mode and a choose mode. In normal mode a row with an action URL shows
 * a go-next control that reports the message to the go-next listener; in choose mode a check box
 * toggles the message's own choose flag instead. The mode is one adapter-wide field, so
 * openSelectMode and closeSelectMode redraw all rows, and each bind hides the control the other
 * mode uses. setData refills the adapter's own list without redrawing.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter  extends RecyclerView.Adapter<MessageAdapter.ViewHolder>{
    /**
     * Only these two values are ever assigned to mMode, and it starts in MODE_NORMAL.
     */
    private static final int MODE_CHOOSE = 1;
    private static final int MODE_NORMAL = 2;
    private int mMode = MODE_NORMAL;

    private final Context mContext;
    private List<MessageBean> messageFacadeBeen;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemGoNextClickListener mOnItemGoNextClickListener;

    public MessageAdapter(Context context) {
        mContext = context;
        messageFacadeBeen = new ArrayList<>();
    }


    /**
     * Declares no methods; the only thing read is whether one has been set, in the choose-mode
     * click handler.
     */
    public interface OnItemSelectedListener{}

    public interface OnItemGoNextClickListener {
        void onItemGoNextClick(final MessageBean bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_message_view, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MessageBean messageFacadeBean = messageFacadeBeen.get(position);
        holder.msgTime.setText(messageFacadeBean.getDateTime());

        String attachPics = messageFacadeBean.getAttachPics();
        // An empty attach URL hides the picture view, so a recycled row does not keep showing an
        // earlier message's picture.
        if (!TextUtils.isEmpty(attachPics)) {
            BaseActivity.setViewVisible(holder.msgContentImage);
            PicassoManager.getInstance().load(attachPics).into(holder.msgContentImage);
        } else {
            BaseActivity.setViewGone(holder.msgContentImage);
        }

        holder.msgTitleTextView.setText(messageFacadeBean.getMsgContent());

        // A non-empty icon URL wins over the type. Otherwise the type picks a bundled drawable,
        // and a type outside 0 to 2 sets no image here.
        if (!TextUtils.isEmpty(messageFacadeBean.getIcon())) {
            PicassoManager.getInstance().load(messageFacadeBean.getIcon()).into(holder.msgTypeImageView);
        } else {
            switch (messageFacadeBean.getMsgType()) {
                case 0: // system
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_sys);
                    break;
                case 1: // device
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_device);
                    break;
                case 2: // member
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_member);
                    break;
            }
        }

        if (mMode == MODE_CHOOSE) {
            BaseActivity.setViewVisible(holder.chooseStatus);
            holder.chooseStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check box has already toggled itself when this runs. Flipping the bean
                    // and then setting the box from it keeps the two equal: an unchecked box with
                    // a false flag ends with both true.
                    messageFacadeBean.setChoose(!messageFacadeBean.isChoose());
                    holder.chooseStatus.setChecked(messageFacadeBean.isChoose());

                    // Called only with the selected-listener set, and skipped while the go-next
                    // listener is unset.
                    if (null != mOnItemSelectedListener && null != mOnItemGoNextClickListener) {
                        mOnItemGoNextClickListener.onItemGoNextClick(messageFacadeBean);
                    }
                }
            });

            // Restores the box from the bean on each bind. Only a click listener is attached, not
            // a checked-change one, so this call triggers no handler.
            holder.chooseStatus.setChecked(messageFacadeBean.isChoose());
        } else {
            BaseActivity.setViewGone(holder.chooseStatus);
        }

        // Go-next is shown only outside choose mode and only for messages with an action URL. A
        // tap while no listener is set does nothing.
        if (mMode != MODE_CHOOSE && !TextUtils.isEmpty(messageFacadeBean.getActionURL())) {
            BaseActivity.setViewVisible(holder.goNext);
            holder.goNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemGoNextClickListener != null) {
                        mOnItemGoNextClickListener.onItemGoNextClick(messageFacadeBean);
                    }
                }
            });
        } else {
            BaseActivity.setViewGone(holder.goNext);
        }
    }

    /**
     * Holds the instance lock while clearing and refilling the list, and null leaves it empty. No
     * redraw is requested, so the caller must notify the adapter.
     */
    public synchronized void setData(List<MessageBean> data) {
        messageFacadeBeen.clear();
        if (null != data) {
            messageFacadeBeen.addAll(data);
        }
    }

    public void openSelectMode() {
        mMode = MODE_CHOOSE;
        notifyDataSetChanged();
    }

    public void closeSelectMode() {
        mMode = MODE_NORMAL;
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so changes the caller makes to its beans, such as choose flags, are
     * what the next bind shows.
     */
    public List<MessageBean> getData() {
        return messageFacadeBeen;
    }

    @Override
    public int getItemCount() {
        return messageFacadeBeen.size();
    }

    public void setmOnItemSelectedListener(OnItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }

    public void setmOnItemGoNextClickListener(OnItemGoNextClickListener mOnItemGoNextClickListener) {
        this.mOnItemGoNextClickListener = mOnItemGoNextClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView msgTypeImageView;
        private final TextView msgTitleTextView;
        private final View goNext;
        private final ImageView msgContentImage;
        private final TextView msgTime;
        private final CheckBox chooseStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            msgTypeImageView = (ImageView) itemView.findViewById(R.id.iv_message_type);
            msgTitleTextView = (TextView) itemView.findViewById(R.id.tv_message_title);
            goNext = itemView.findViewById(R.id.message_click);
            msgContentImage = (ImageView) itemView.findViewById(R.id.iv_msg);
            msgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            chooseStatus = (CheckBox) itemView.findViewById(R.id.iv_choose);
        }

    }
}
