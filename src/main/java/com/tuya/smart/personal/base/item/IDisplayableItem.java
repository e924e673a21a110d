/*
 * Only mode and choice have setters; the message fields are read-only, so a list can enter choose
 * mode and mark rows without altering message data.
 */
package com.tuya.smart.personal.base.item;

/**
 * A row of the message list: the message's id, icon, text, time and link, whether the list is in
 * choose mode, and whether the row is chosen.
 */
public interface IDisplayableItem {
    enum MODE {
        NORMAL, CHOOSE
    }

    String getId();

    String getIconUrl();

    String getMessage();

    String getTime();

    String getActionUrl();

    MODE getMode();

    void setMode(MODE mode);

    boolean isChoose();

    void setChoose(boolean isChoose);
}
