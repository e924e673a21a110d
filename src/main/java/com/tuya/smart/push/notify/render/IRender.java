/*
 * Implementers receive the parsed INotify together with a Context for building what they show.
 */
package com.tuya.smart.push.notify.render;

import android.content.Context;

import com.tuya.smart.push.notify.parser.INotify;

/**
 * Shows a parsed notification to the user.
 */
public interface IRender {
    void render(Context context, INotify notify);
}
