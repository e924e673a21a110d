/*
 * Keeps a row's root view for subclasses, which find their child views in it and fill them from
 * the item passed to initData.
 */
package unnamed;

import android.view.View;

/**
 * Holder of a list row's views, kept as the row's tag; fills the row from an item.
 */
public abstract class BaseViewHolder {
    protected final View contentView;

    public BaseViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public abstract void initData(Object data);
}
