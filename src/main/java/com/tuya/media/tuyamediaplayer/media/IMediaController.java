package com.tuya.media.tuyamediaplayer.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Contract a media controller view implements so the player can attach, enable and show or hide
 * it.
 */
public interface IMediaController {

    /**
     * Sets the view the controller is anchored to.
     *
     * @param view the anchor view
     */
    void setAnchorView(View view);

    /**
     * Sets the player this controller drives.
     *
     * @param player the media player control
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setEnabled(boolean enabled);

    /**
     * Shows the controls.
     */
    void show();

    /**
     * Hides the controls.
     */
    void hide();

    boolean isShowing();

    /**
     * Shows the controls for the given time.
     *
     * @param timeout the timeout in milliseconds
     */
    void show(int timeout);

}
