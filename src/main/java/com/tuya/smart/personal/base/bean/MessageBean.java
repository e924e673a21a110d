package com.tuya.smart.personal.base.bean;

/**
 * A message as the cloud lists it: text, time (seconds or milliseconds), icon, the link it leads
 * to, and its attachments (addresses separated by ";").
 */
public class MessageBean {
    private String id;
    private String icon;
    private String msgContent;
    private long time;
    private String actionURL;
    private String attachPics;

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
}
