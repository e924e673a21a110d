/*
 * Full-screen viewer for one message attachment, launched with the Intent from getVideoActivity,
 * which carries a URL and a MediaType name. On create, a picture is loaded into an ImageView; any
 * other type hides the image and starts the SuperVideoPlayer at once. The player's callback
 * toggles the requested screen orientation between portrait and landscape. onConfigurationChanged
 * then resizes the player and sets or clears the full-screen window flag to match. Closing the
 * video brings back the play button and returns the screen to portrait.
 */
package com.tuya.smart.personal.base.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MediaType;
import com.syteno.stencil.global.PicassoManager;

import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";

    private String mUriString;

    private SuperVideoPlayer mSuperVideoPlayer;
    private View mPlayBtnView;
    private ImageView mIvPic;


    /**
     * The type travels as its enum name and is compared by name in initData; a null type throws
     * here when name() is called.
     */
    public static Intent getVideoActivity(String url, MediaType type, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(MESSAGE_MEDIA_URL, url);
        intent.putExtra(MESSAGE_MEDIA_TYPE, type.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_vedio);

        initView();
        initData();
    }

    private void initView() {
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        // mVideoPlayCallback is already non-null here because field initializers run before
        // onCreate.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);

        mIvPic = (ImageView) findViewById(R.id.iv_pic);
    }

    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        String type = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        // Only an exact PIC name shows the picture. A missing extra reads as null, fails this
        // check, and takes the video branch.
        if (MediaType.PIC.name().equals(type)) {
            ViewUtils.setViewGone(mSuperVideoPlayer);
            ViewUtils.setViewGone(mPlayBtnView);
            ViewUtils.setViewVisible(mIvPic);
            PicassoManager.getInstance().load(mUriString).into(mIvPic);
        } else {
            ViewUtils.setViewVisible(mSuperVideoPlayer);
            ViewUtils.setViewVisible(mPlayBtnView);
            ViewUtils.setViewGone(mIvPic);
            playVideo();
        }
    }

    /**
     * 播放按钮的监听
     */
    @Override
    public void onClick(View v) {
        playVideo();
    }

    /**
     * Used both on first display and by the play button. Each call hides the button, keeps the
     * controller from auto-hiding, and loads the Uri parsed from mUriString again.
     */
    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(mUriString);
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }

    //////////////////////////////////////////屏幕旋转部分////////////////////////////////////////////////

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Does nothing if the player view has not been looked up yet.
        if (mSuperVideoPlayer != null) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                        LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();

                // height holds the screen width and width holds the screen height, and each is
                // assigned to the opposite dimension, so the player ends up exactly screen-sized
                // in landscape.
                float height = ScreenUtils.getScreenWidth(this);
                float width = ScreenUtils.getScreenHeight(VideoActivity.this);
                mSuperVideoPlayer.getLayoutParams().height = (int) width;
                mSuperVideoPlayer.getLayoutParams().width = (int) height;
            } else if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // Removes the full-screen bit from the current window attributes and clears the
                // no-limits layout flag, undoing the landscape window state so the status bar can
                // show again.
                attrs.flags &= (~LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                float width = ScreenUtils.getScreenWidth(this);
                // The portrait height comes from the ScreenUtils helper called with 200.0F, while
                // the width spans the screen.
                float height = ScreenUtils.getScreenHeight(this, 200.0F);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
            }
        }
    }


    //////////////////////////////////////////屏幕旋转部分////////////////////////////////////////////////

    /**
     * 将屏幕重置为竖屏。
     */
    private void resetPageToPortrait() {
        // Acts only if landscape was requested; any other requested orientation and the page type
        // are left as they are.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    // 播放器关闭与横竖屏切换的回调
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Restores the state from before playback: play button visible, player hidden, and
            // portrait orientation.
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Any requested orientation other than landscape, including the unspecified default,
            // switches to landscape with the EXPAND page type. Landscape switches back to portrait
            // with SHRINK.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {

        }
    };


}
