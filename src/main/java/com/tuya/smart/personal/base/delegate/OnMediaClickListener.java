/*
 * Passes both the owning message's id and the tapped MessageMediaBean, so one listener can serve
 * every row.
 */
package com.tuya.smart.personal.base.delegate;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

/**
 * Told when an attachment of a message (by the message's id) is tapped.
 */
public interface OnMediaClickListener {
    void onMediaClick(String id, MessageMediaBean messageMediaBean);
}
