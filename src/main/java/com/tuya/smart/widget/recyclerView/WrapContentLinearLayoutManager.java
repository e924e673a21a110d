/*
 * Adds nothing to LinearLayoutManager except the context-only constructor, which gives a vertical,
 * non-reversed layout.
 */
package com.tuya.smart.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical linear layout for lists whose height follows their rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
