/*
 * Plain holder filled through setters, with no checks, so any field may be null until set. It is
 * the object OnMediaClickListener receives when an attachment is tapped.
 */
package com.tuya.smart.personal.base.bean;

/**
 * One attachment of a message: its address, its kind and, for a video, the picture shown for it.
 */
public class MessageMediaBean {
    private String contentUrl;
    private String frameUrl;
    private MediaType type;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public MediaType getType() {
        return type;
    }

    public void setType(MediaType type) {
        this.type = type;
    }
}
