/*
 * Shows a push notification as a full-width popup over the current activity, filled with the
 * notification's title and text. show may play the notification's media, then posts the display to
 * the activity's main looper and schedules an automatic dismiss. Releasing a touch on the popup
 * dismisses it and stops the media. Both the display and the dismiss step skip their work once the
 * activity is finishing.
 */
package com.tuya.smart.push.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.R;
import com.tuya.smart.push.notify.parser.INotify;
import com.syteno.stencil.component.media.MediaUtils;

public class TuyaPopWindow extends PopupWindow {
    private Activity mContext;
    private View view;
    private TextView tv_title;
    private TextView tv_content;
    private INotify notify;
    private Handler mHandler;

    public TuyaPopWindow(View contentView, final Activity mContext, INotify notify) {
        // The constructor's true asks for focus, but setFocusable(false) below overrides it, so
        // the popup does not take key focus from the activity.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.notify = notify;
        view = contentView;
        this.mContext = mContext;
        L.d("debugtag", "mContext:" + mContext);
        // The handler is bound to the activity's main looper, so show can be called from any
        // thread and the window is still touched on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = (TextView) contentView.findViewById(R.id.tv_push_title);
        tv_content = (TextView) contentView.findViewById(R.id.tv_push_msg);
        tv_title.setText(notify.getContent().getTitle());
        tv_content.setText(notify.getContent().getContent());
        // Returning true consumes every touch. Only ACTION_UP dismisses, so a press that turns
        // into a drag still closes the popup on release.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(mContext);
                }
                return true;
            }
        });
        // 设置弹出窗体可点击
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.take_photo_anim);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    public void show() {
        // Sound starts before the window is posted, so it plays even if the activity is finishing
        // and the popup never appears.
        if (notify.hasSound() && notify.getContent().getMediaType() != null) {
            MediaUtils.playMedia(mContext, false, notify.getContent().getMediaType());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing()) {
                    // The popup is anchored to the activity's content view at offset 0,0 with
                    // NO_GRAVITY, so it sits at the top of the window across its full width.
                    TuyaPopWindow.this.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);

                }
            }
        });
        // media of type 13 keeps the window up longer
        if (notify.hasSound() && notify.getContent().getMediaType() != null && notify.getContent().getMediaType().type == 13) {
            // The delay is 31000 ms here and 2000 ms otherwise. A touch can still dismiss the
            // popup earlier, and the delayed dismiss is skipped if the activity is finishing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && !mContext.isFinishing()) {
                        TuyaPopWindow.this.dismiss();
                    }
                }
            }, 31 * 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && !mContext.isFinishing()) {
                        TuyaPopWindow.this.dismiss();
                    }
                }
            }, 2000);
        }


    }

}
