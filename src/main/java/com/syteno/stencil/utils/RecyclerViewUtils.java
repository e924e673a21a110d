package com.syteno.stencil.utils;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Common set-up of the app's lists.
 */
public class RecyclerViewUtils {

    /** A list whose size follows its rows, with the default row animations. */
    public static void initRecyclerWithoutFixed(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
