// Stand-in for the wkvideoplayer library's player view (not served by any registry): a plain
// VideoView that plays the given address, with the library's callback names.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a video from an address in a VideoView; tells the callback when the video ends.
 */
public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private final VideoView videoView;
    private VideoPlayCallbackImpl callback;
    private MediaController.PageType pageType = MediaController.PageType.SHRINK;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /** The stand-in shows no controller, so there is nothing to hide. */
    public void setAutoHideController(boolean autoHide) {
    }

    /** Plays the video from the start position in milliseconds. */
    public void loadAndPlay(Uri uri, int seekTime) {
        videoView.setVideoURI(uri);
        videoView.seekTo(seekTime);
        videoView.start();
    }

    public void close() {
        videoView.stopPlayback();
    }

    public void setPageType(MediaController.PageType pageType) {
        this.pageType = pageType;
    }
}
