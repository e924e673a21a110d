/*
 * Immutable event carrying a single flag, true when new device shares are waiting.
 */
package com.syteno.stencil.event.type;

/**
 * Tells whether there are new device shares.
 */
public class ShareNewEventModel {
    private final boolean shareNew;

    public ShareNewEventModel(boolean shareNew) {
        this.shareNew = shareNew;
    }

    public boolean isShareNew() {
        return shareNew;
    }
}
