/*
 * Extends the RecyclerView header and footer wrapper from the zhy adapter library with removal of
 * a header by its index in mHeaderViews.
 */
package com.syteno.stencil.adapter;

import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * A header and footer wrapper whose headers can also be taken out again, telling the list.
 */
public class TuyaHeaderAndFooterWrapper extends HeaderAndFooterWrapper<Object> {

    @SuppressWarnings("rawtypes")
    public TuyaHeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /** Removes the header at the index, if there is one, and redraws the list. */
    public void removeHeaderViewWithNotify(int index) {
        // An index outside the headers is ignored rather than throwing; the whole list is redrawn
        // because every item after the removed header moves up one position.
        if (index >= 0 && index < mHeaderViews.size()) {
            mHeaderViews.remove(index);
            notifyDataSetChanged();
        }
    }
}
