/*
 * Contract for one notification kind: handle its bean, then report whether to show it, its
 * validity, its sound and its display content.
 */
package com.tuya.smart.push.notify.parser;

import android.content.Context;

import unnamed.NotifyContent;
import unnamed.PushBean;

public interface INotify {

    void handle(Context context, PushBean bean);

    boolean show();

    boolean isValid();

    boolean hasSound();

    NotifyContent getContent();

}
