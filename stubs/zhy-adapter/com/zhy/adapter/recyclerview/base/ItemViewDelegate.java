// Stand-in for hongyangAndroid's baseAdapter library (not served by a registry): the members the app calls.
package com.zhy.adapter.recyclerview.base;

/**
 * Draws one type of row of a MultiItemTypeAdapter: its layout, which items it takes, and how an
 * item fills the row.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
