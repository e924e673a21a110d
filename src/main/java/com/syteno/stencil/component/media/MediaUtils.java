/*
 * Plays a system sound for a PlayMediaEnum and can vibrate. A static field holds the one ringtone
 * playing; each new play stops it first, and stopMedia stops it on request. The public methods are
 * synchronized on the class, so plays and stops from different threads do not interleave.
 */
package com.syteno.stencil.component.media;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * Plays the phone's sound for a PlayMediaEnum (one at a time) and vibrates on request.
 */
public class MediaUtils {
    /**
     * The one sound playing now, or null; it is kept so a later play or stopMedia can stop it.
     */
    private static Ringtone playing;

    public static synchronized void playMedia(Context context, boolean shake, PlayMediaEnum media) {
        // Stops any earlier sound, so only one plays at a time.
        stopMedia(context);
        if (shake) {
            vibrate(context);
        }
        // The application context keeps the ringtone from holding an activity. getRingtone can
        // return null, for example when no default sound is set.
        playing = RingtoneManager.getRingtone(context.getApplicationContext(), RingtoneManager.getDefaultUri(media.ringtoneType));
        if (playing != null) {
            playing.play();
        }
    }

    /** A control's feedback: a vibration, the notification sound, or both. */
    public static synchronized void playMedia(Context context, boolean shake, boolean voice) {
        // With both flags false, nothing happens.
        if (voice) {
            playMedia(context, shake, PlayMediaEnum.COMMON);
        } else if (shake) {
            vibrate(context);
        }
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A fixed 500 ms vibration.
            vibrator.vibrate(500);
        }
    }

    public static synchronized void stopMedia(Context context) {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }
}
