/*
 * Configures a RecyclerView in place. initRecycler marks it fixed-size, then applies the animator
 * setting that initRecyclerWithoutFixed applies on its own.
 */
package com.syteno.stencil.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

/**
 * Common set-up of the app's lists: rows change in place without the change animation; a list whose
 * size does not follow its content is fixed in size.
 */
public class RecyclerViewUtils {

    public static void initRecycler(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        initRecyclerWithoutFixed(recyclerView);
    }

    public static void initRecyclerWithoutFixed(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator, such as the default one, has a change animation to turn off;
        // a null or custom animator is left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
