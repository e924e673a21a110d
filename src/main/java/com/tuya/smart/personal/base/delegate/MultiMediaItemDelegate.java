/*
 * Adapter delegate for message rows whose item is a MultiMediaItem. isForViewType claims those
 * positions, onCreateViewHolder inflates the multi-media layout, and binding goes through
 * BaseViewHolder.update. Each row holds a nested three-column vertical grid with its own
 * MessageMediaAdapter. updateExtendsView feeds that adapter the message id and the item's media
 * list, and taps on media go to the OnMediaClickListener given to the constructor, while the
 * go-next listener is passed to the base holder.
 */
package com.tuya.smart.personal.base.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.adapter.MessageMediaAdapter;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.syteno.stencil.app.StencilApp;

import java.util.List;

import unnamed.BaseItemDelegate;
import unnamed.DisplayUtil;
import unnamed.MultiMediaItem;

public class MultiMediaItemDelegate extends BaseItemDelegate<List<IDisplayableItem>> {
    private LayoutInflater inflater;
    private OnMediaClickListener mediaClickListener;
    private MessageCommonAdapter.OnGoNextClickListener goNextClickListener;

    /**
     * The context is used only to get the inflater; both listeners are shared by every holder this
     * delegate creates.
     */
    public MultiMediaItemDelegate(Context context, MessageCommonAdapter.OnGoNextClickListener listener, OnMediaClickListener videoClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mediaClickListener = videoClickListener;
        this.goNextClickListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> iDisplayableItems, int i) {
        // instanceof matches MultiMediaItem and any subclass of it.
        return iDisplayableItems.get(i) instanceof MultiMediaItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(this.inflater.inflate(R.layout.item_message_multy_medial, viewGroup, false), goNextClickListener, mediaClickListener);
    }

    /**
     * The payload list is ignored, so every bind redraws the whole row, nested grid included.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> iDisplayableItems, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ((ViewHolder) viewHolder).update(iDisplayableItems.get(i));
    }

    class ViewHolder extends BaseViewHolder {

        /**
         * Computed once per holder from 6.0 through DisplayUtil.dip2px with the app-wide context;
         * the field initializer runs before the constructor body, so the value is ready when the
         * decoration below is added.
         */
        private final int fDecoration = DisplayUtil.dip2px(StencilApp.context, 6.0F);
        private RecyclerView mRVGrid;
        private MessageMediaAdapter mAdapter;

        public ViewHolder(View itemView, MessageCommonAdapter.OnGoNextClickListener listener, OnMediaClickListener videoClickListener) {
            super(itemView, listener);
            mRVGrid = (RecyclerView) itemView.findViewById(R.id.iv_msg);
            // Three columns laid out vertically, so five media items fill two rows: three, then
            // two.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mRVGrid.setLayoutManager(layoutManager);
            mRVGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Overwrites the default offsets with the same gap on all four sides, so two
                    // neighbouring cells end up twice that gap apart.
                    outRect.set(fDecoration, fDecoration, fDecoration, fDecoration);
                }
            });
            // Media taps are handled inside MessageMediaAdapter, which receives the media
            // listener; the row itself adds no handler for them.
            mAdapter = new MessageMediaAdapter(videoClickListener);
            mRVGrid.setAdapter(mAdapter);
        }

        @Override
        void updateExtendsView(IDisplayableItem item) {
            // The cast holds because isForViewType sends only MultiMediaItem rows to this
            // delegate; the message id lets the inner adapter report which message a tapped medium
            // belongs to.
            mAdapter.updateData(item.getId(), ((MultiMediaItem) item).getMediaList());
        }
    }

}
