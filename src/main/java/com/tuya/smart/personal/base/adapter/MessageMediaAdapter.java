/*
 * Shows the pictures and videos attached to one message as thumbnails, and reports a tapped
 * thumbnail to an OnMediaClickListener together with the message id. updateData stores the id and
 * the media list and redraws. Each holder keeps its own copy of the id and of the bean it last
 * showed, and its click handler reads both when tapped.
 */
package com.tuya.smart.personal.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.MessageMediaBean;
import com.tuya.smart.personal.base.delegate.OnMediaClickListener;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewUtils;

public class MessageMediaAdapter extends RecyclerView.Adapter<MessageMediaAdapter.MediaViewHodler> {
    List<MessageMediaBean> mData = new ArrayList<>();
    private OnMediaClickListener mOnMediaClickListener;
    /**
     * Stays empty until updateData supplies the message id.
     */
    private String mId = "";

    public MessageMediaAdapter(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    /**
     * data must be non-null, because addAll throws on null. The id is stored before the redraw so
     * that every rebind receives it.
     */
    public void updateData(String id, List<MessageMediaBean> data) {
        mData.clear();
        mData.addAll(data);
        mId = id;
        notifyDataSetChanged();
    }

    @Override
    public MediaViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_message_media, null);
        // The id is copied into each holder when it is created, and again on every bind.
        return new MediaViewHodler(view, mId, mOnMediaClickListener);
    }

    @Override
    public void onBindViewHolder(MediaViewHodler holder, int position) {
        holder.mId = mId;
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MediaViewHodler extends RecyclerView.ViewHolder {
        ImageView mIvBg;
        ImageView mIvVideoFlag;
        MessageMediaBean mCurBean;
        String mId;

        public MediaViewHodler(View itemView, String id,final OnMediaClickListener listener) {
            super(itemView);
            mId = id;

            mIvBg = (ImageView) itemView.findViewById(R.id.iv_media_background);
            mIvVideoFlag = (ImageView) itemView.findViewById(R.id.iv_video_flag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the fields when tapped, so it reports the bean and id of the latest
                    // bind rather than those present when the holder was created.
                    listener.onMediaClick(mId, mCurBean);
                }
            });
        }

        public void update(MessageMediaBean bean) {
            mCurBean = bean;
            // Pictures load their content URL and hide the video mark. Any other type is treated
            // as a video, which shows the mark and its frame image.
            if (bean.getType() == MediaType.PIC) {
                ViewUtils.setViewGone(mIvVideoFlag);
                PicassoManager.getInstance().load(bean.getContentUrl()).into(mIvBg);
            } else {
                ViewUtils.setViewVisible(mIvVideoFlag);
                if (TextUtils.isEmpty(bean.getFrameUrl())) {
                    // Sets the background and clears any picture or pending load from an earlier bind.
                    mIvBg.setBackgroundResource(R.color.black);
                    PicassoManager.getInstance().load((String) null).into(mIvBg);
                } else {
                    PicassoManager.getInstance().load(bean.getFrameUrl()).into(mIvBg);
                }
            }

        }
    }
}
