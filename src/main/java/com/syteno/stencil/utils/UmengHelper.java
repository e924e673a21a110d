package com.syteno.stencil.utils;

import android.content.Context;

import com.syteno.stencil.action.StencilActionBusiness;

/**
 * Counts a user event for the app's statistics, through the push provider's analytics.
 */
public class UmengHelper {

    public static void event(Context context, String event) {
        new StencilActionBusiness().event(context, event);
    }
}
