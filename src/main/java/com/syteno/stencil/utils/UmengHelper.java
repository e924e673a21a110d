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

    /** Reports an error to the app's statistics. */
    public static void error(Context context, Throwable e) {
        new StencilActionBusiness().error(context, e);
    }

    public static void error(Context context, String error) {
        new StencilActionBusiness().error(context, error);
    }
}
