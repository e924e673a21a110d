/*
 * loadMessages returns nothing; getDisplayItems gives the IDisplayableItem rows, and
 * deleteMessages takes a list of their string ids.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.item.IDisplayableItem;

import java.util.List;

/**
 * The user's messages: loading them, the rows, and deleting chosen ones.
 */
public interface IMessageModel {
    void loadMessages();

    List<IDisplayableItem> getDisplayItems();

    void deleteMessages(List<String> ids);

    void onDestroy();
}
