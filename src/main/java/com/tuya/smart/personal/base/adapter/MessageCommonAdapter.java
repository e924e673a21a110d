/*
 * Shows a mixed message list through the AdapterDelegates library, where each item is drawn by
 * whichever of the plain, single-media or multi-media delegates handles it. The item list is the
 * adapter's own mData, handed to the base class once, so updateData refills that same list in
 * place. Select mode and choose flags live on the items themselves. The operate methods set them
 * on every item and redraw, and getSelectIds reads them back.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.personal.base.delegate.MultiMediaItemDelegate;
import com.tuya.smart.personal.base.delegate.NormalItemDelegate;
import com.tuya.smart.personal.base.delegate.OnMediaClickListener;
import com.tuya.smart.personal.base.delegate.SingleMediaItemDelegate;
import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class MessageCommonAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    private List<IDisplayableItem> mData = new ArrayList<>();

    public MessageCommonAdapter(Context context, OnMessageClickListener listener) {
        // Registers mData as the items list once; later updates change its contents, never the
        // reference.
        setItems(mData);
        delegatesManager.addDelegate(new NormalItemDelegate(context, listener));
        // The same listener object serves the media delegates as both the go-next handler and the
        // media click handler.
        delegatesManager.addDelegate(new SingleMediaItemDelegate(context, listener, listener));
        delegatesManager.addDelegate(new MultiMediaItemDelegate(context, listener, listener));
    }

    /**
     * itemList must be non-null, because ArrayList.addAll throws on null. No redraw is requested
     * here, so the caller must notify the adapter.
     */
    public void updateData(List<IDisplayableItem> itemList) {
        mData.clear();
        mData.addAll(itemList);
    }

    public void closeSelectMode() {
        operateSelectMode(false);
    }

    public void openSelectMode() {
        operateSelectMode(true);
    }

    public void setAllSelectedStatus() {
        operateSelectStatus(true);
    }

    public void clearSelectedStatus() {
        operateSelectStatus(false);
    }

    /**
     * Changes only the mode and leaves each item's choose flag as it was.
     */
    private void operateSelectMode(boolean open) {
        for (IDisplayableItem item:
                getItems()) {
            item.setMode(open ? IDisplayableItem.MODE.CHOOSE : IDisplayableItem.MODE.NORMAL);
        }
        notifyDataSetChanged();
    }

    private void operateSelectStatus(boolean open) {
        for (IDisplayableItem item:
                getItems()) {
            item.setChoose(open);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects ids in list order, taking only items that are in choose mode and chosen. With three
     * items in choose mode and the first and third chosen, the result holds those two ids; after
     * closeSelectMode it is empty.
     */
    public List<String> getSelectIds() {
        List<String> ids = new ArrayList<>();
        for (IDisplayableItem item : getItems()) {
            if (item.getMode() == IDisplayableItem.MODE.CHOOSE && item.isChoose()) {
                ids.add(item.getId());
            }
        }
        return ids;
    }



    public interface OnMessageClickListener extends OnGoNextClickListener, OnMediaClickListener {

    }

    public interface OnGoNextClickListener {
        void onGoNextClick(final String id, final String url);
    }
}
