/*
 * Receives rows through updateData and hands any Intent to gotoActivity, so the model never starts
 * screens itself.
 */
package com.tuya.smart.personal.base.model;

import android.content.Intent;

import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

/**
 * The message list, and the screens it opens.
 */
public interface IMessageView {
    void updateData(List<IDisplayableItem> items);

    void gotoActivity(Intent intent);
}
