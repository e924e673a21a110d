/*
 * Adapter delegate for plain message rows. It claims positions holding a PlainDisplayableItem,
 * inflates item_message_normal and binds through BaseViewHolder.update, which fills the title,
 * time, icon and mode controls. Its holder adds no views and its updateExtendsView does nothing,
 * so everything the row shows comes from the base class.
 */
package com.tuya.smart.personal.base.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

import unnamed.BaseItemDelegate;
import unnamed.PlainDisplayableItem;

public class NormalItemDelegate extends BaseItemDelegate<List<IDisplayableItem>> {
    private LayoutInflater inflater;
    private MessageCommonAdapter.OnGoNextClickListener goNextClickListener;

    /**
     * The context is used only to get the inflater; the go-next listener is handed to each
     * holder's base class.
     */
    public NormalItemDelegate(Context context, MessageCommonAdapter.OnGoNextClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.goNextClickListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> iDisplayableItems, int i) {
        // instanceof also matches subclasses of PlainDisplayableItem.
        return iDisplayableItems.get(i) instanceof PlainDisplayableItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(this.inflater.inflate(R.layout.item_message_normal, viewGroup, false), goNextClickListener);
    }

    /**
     * The cast to PlainDisplayableItem holds because isForViewType picked only such items here;
     * the payload list is unused.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> iDisplayableItems, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ((ViewHolder) viewHolder).update((PlainDisplayableItem) iDisplayableItems.get(i));
    }

    class ViewHolder extends BaseViewHolder {
        PlainDisplayableItem curItem;

        public ViewHolder(View itemView, MessageCommonAdapter.OnGoNextClickListener listener) {
            super(itemView, listener);
        }

        /**
         * Plain rows have nothing beyond the shared views, so there is nothing more to fill.
         */
        @Override
        void updateExtendsView(IDisplayableItem item) {
        }

    }

}
