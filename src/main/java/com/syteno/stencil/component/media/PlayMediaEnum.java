/*
 * Maps a push's "media" number to a system ringtone type that MediaUtils plays.
 */
package com.syteno.stencil.component.media;

import android.media.RingtoneManager;

/**
 * The sounds a push can ask for by its "media" number: the common notification sound, or the
 * alarm (13), which plays long.
 */
public enum PlayMediaEnum {
    COMMON(1, RingtoneManager.TYPE_NOTIFICATION),
    ALARM(13, RingtoneManager.TYPE_ALARM);

    /**
     * The number carried by a push.
     */
    public final int type;
    /**
     * Package-private, and read by MediaUtils to pick the default URI.
     */
    final int ringtoneType;

    PlayMediaEnum(int type, int ringtoneType) {
        this.type = type;
        this.ringtoneType = ringtoneType;
    }

    /** The sound of the number, or null for an unknown number. */
    public static PlayMediaEnum to(int type) {
        for (PlayMediaEnum media : values()) {
            if (media.type == type) {
                return media;
            }
        }
        // Callers must handle null, because an unknown number matches no constant.
        return null;
    }
}
