/*
 * Base row holder for the message list. It finds the shared views (type icon, title, time, go-next
 * area, choose checkbox), fills them from an IDisplayableItem in update, then hands the item to
 * the subclass's updateExtendsView for type-specific content. The bound item is stored in
 * mCurItem, so the checkbox and go-next listeners, attached once in the constructor, act on
 * whichever item was bound last. The item's mode decides whether the row shows the go-next control
 * (NORMAL) or the choose checkbox (CHOOSE).
 */
package com.tuya.smart.personal.base.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.syteno.stencil.global.PicassoManager;

import unnamed.ViewUtils;

abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned by update; listeners and subclasses read it here instead of capturing an item, so
     * recycled rows act on their current data.
     */
    protected IDisplayableItem mCurItem;
    private final ImageView msgTypeImageView;
    private final TextView msgTitleTextView;
    private final View goNext;
    private final TextView msgTime;
    private final CheckBox chooseStatus;
    private MessageCommonAdapter.OnGoNextClickListener mOnGoNextClickListener;

    public BaseViewHolder(View itemView, MessageCommonAdapter.OnGoNextClickListener listener) {
        super(itemView);
        msgTypeImageView = (ImageView) itemView.findViewById(R.id.iv_message_type);
        msgTitleTextView = (TextView) itemView.findViewById(R.id.tv_message_title);
        goNext = itemView.findViewById(R.id.message_click);
        msgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
        chooseStatus = (CheckBox) itemView.findViewById(R.id.iv_choose);
        this.mOnGoNextClickListener = listener;
        // Writes the checked state back into the item so the selection survives recycling. Because
        // update assigns mCurItem before calling setChecked, the callback that setChecked triggers
        // writes to the newly bound item, not the previous one.
        chooseStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCurItem.setChoose(b);
            }
        });

        goNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bound item's id and action URL to the listener given at construction.
                mOnGoNextClickListener.onGoNextClick(mCurItem.getId(), mCurItem.getActionUrl());
            }
        });
    }

    abstract void updateExtendsView(IDisplayableItem item);

    public void update(IDisplayableItem titleItem) {
        this.mCurItem = titleItem;
        msgTitleTextView.setText(titleItem.getMessage());
        msgTime.setText(titleItem.getTime());
        PicassoManager.getInstance().load(titleItem.getIconUrl()).into(msgTypeImageView);
        // A mode other than NORMAL or CHOOSE leaves both controls with whatever visibility the
        // previous binding left.
        switch (titleItem.getMode()) {
            case NORMAL:
                ViewUtils.show(goNext);
                ViewUtils.hide(chooseStatus);
                break;
            case CHOOSE:
                ViewUtils.hide(goNext);
                ViewUtils.show((View) chooseStatus);
                chooseStatus.setChecked(titleItem.isChoose());
                break;
            default:
                break;
        }
        // Runs last, after mCurItem is set, so a subclass may read either mCurItem or the argument
        // and get the same item.
        updateExtendsView(titleItem);
    }

}
