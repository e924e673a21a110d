/*
 * Holds one message's fields with plain getters and setters. Only getDateTime computes anything,
 * turning the stored time into text.
 */
package com.tuya.smart.personal.base.bean;

import java.text.SimpleDateFormat;

/**
 * A message as the cloud lists it: text, time (seconds or milliseconds), icon, the link it leads
 * to, its attachments (addresses separated by ";") and its type (0 system, 1 device, 2 member);
 * whether the user chose it in a list is kept with it.
 */
public class MessageBean {
    private String id;
    private String icon;
    private String msgContent;
    private long time;
    private String actionURL;
    private String attachPics;
    private int msgType;
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    /** The time as text; a time of at most 10 digits is in seconds. */
    public String getDateTime() {
        // For example, 1500000000 has 10 digits and becomes 1500000000000 milliseconds, while a
        // 13-digit value is used as is. A new formatter is made on each call, using the device's
        // default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(String.valueOf(time).length() <= 10 ? time * 1000 : time);
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
