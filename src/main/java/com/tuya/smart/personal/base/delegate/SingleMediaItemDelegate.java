/*
 * Adapter delegate for message rows holding a SingleMediaItem, one image that is either a picture
 * or a video frame. Binding goes through BaseViewHolder.update, which then calls updateExtendsView
 * to branch on media type. Pictures load their content URL with the video marker hidden; any other
 * type shows the marker and loads the frame URL. A tap anywhere on the row sends the message id
 * and media bean of the currently bound item to the OnMediaClickListener.
 */
package com.tuya.smart.personal.base.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.syteno.stencil.global.PicassoManager;

import java.util.List;

import unnamed.BaseItemDelegate;
import unnamed.SingleMediaItem;
import unnamed.ViewUtils;

public class SingleMediaItemDelegate extends BaseItemDelegate<List<IDisplayableItem>> {
    private LayoutInflater inflater;
    private OnMediaClickListener mediaClickListener;
    private MessageCommonAdapter.OnGoNextClickListener goNextClickListener;

    /**
     * The media listener is captured by each holder's row click handler; the go-next listener goes
     * to BaseViewHolder.
     */
    public SingleMediaItemDelegate(Context context, MessageCommonAdapter.OnGoNextClickListener listener, OnMediaClickListener picClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mediaClickListener = picClickListener;
        this.goNextClickListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> iDisplayableItems, int i) {
        // instanceof also matches subclasses of SingleMediaItem.
        return iDisplayableItems.get(i) instanceof SingleMediaItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(this.inflater.inflate(R.layout.item_message_single_media, viewGroup, false), goNextClickListener, mediaClickListener);
    }

    /**
     * The payload list is ignored, so each bind redraws the whole row.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> iDisplayableItems, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ((ViewHolder) viewHolder).update(iDisplayableItems.get(i));
    }

    class ViewHolder extends BaseViewHolder {
        private ImageView msgContentImage;
        private ImageView mIvVideoFlag;

        public ViewHolder(View itemView, MessageCommonAdapter.OnGoNextClickListener listener, OnMediaClickListener picClickListener) {
            super(itemView, listener);
            msgContentImage = (ImageView) itemView.findViewById(R.id.iv_msg);
            mIvVideoFlag = (ImageView) itemView.findViewById(R.id.iv_video_flag);
            // The handler reads mCurItem at click time, so it reports whichever item was bound
            // last, not one fixed when the holder was built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picClickListener.onMediaClick(mCurItem.getId(), ((SingleMediaItem) mCurItem).getMediaBean());
                }
            });
        }


        @Override
        void updateExtendsView(IDisplayableItem item) {
            // The type is read from mCurItem, which update set to this same item just before, so
            // it matches the argument. Only MediaType.PIC takes this branch; every other type
            // takes the video branch.
            if (((SingleMediaItem) mCurItem).getMediaBean().getType() == MediaType.PIC) {
                ViewUtils.hide(mIvVideoFlag);
                PicassoManager.getInstance().load(((SingleMediaItem) item).getMediaBean().getContentUrl()).into(msgContentImage);
            } else {
                ViewUtils.show(mIvVideoFlag);
                // Sets the launcher icon before starting the frame load, so the view stops showing
                // the image of the item it displayed before.
                msgContentImage.setImageResource(R.drawable.ic_launcher);
                PicassoManager.getInstance().load(((SingleMediaItem) item).getMediaBean().getFrameUrl()).into(msgContentImage);
            }
        }
    }

}
