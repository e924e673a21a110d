/*
 * Immutable answer event: id and from repeat the request's values so the asker can tell its own
 * answer apart, and resConfirmed holds the choice.
 */
package com.syteno.stencil.event.type;

/**
 * The user's answer to a MessageTipRequestEventModel: its id and config type, confirmed or not.
 */
public class MessageTipResponseEventModel {
    private final String id;
    private final int from;
    private final boolean resConfirmed;

    public MessageTipResponseEventModel(String id, int from, boolean resConfirmed) {
        this.id = id;
        this.from = from;
        this.resConfirmed = resConfirmed;
    }

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public boolean isResConfirmed() {
        return resConfirmed;
    }
}
