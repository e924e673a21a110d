/*
 * Hands drawing, touch and size changes to a ContactSideScroller that it creates and shows in the
 * constructor. The scroller draws over the list and gets the first chance at each touch.
 */
package com.tuya.smart.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.ContactSideScroller;

/**
 * A list of ContactItemInterface entries with a letter index bar at its right edge; touching a
 * letter jumps to the first entry indexed under it.
 */
public class ContactListView extends ListView {

    protected ContactSideScroller mScroller;
    /**
     * Read when createScroller runs. Changing it later has no effect until createScroller is
     * called again.
     */
    protected boolean autoHide = false;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built here so that draw, onTouchEvent and onSizeChanged never see a null scroller.
        createScroller();
    }

    public void createScroller() {
        mScroller = new ContactSideScroller(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.show();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the list so the index bar sits on top of the rows.
        mScroller.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the scroller consumes the event, the list does not scroll for that touch.
        return mScroller.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new size so the bar can lay itself out for the new height.
        mScroller.onSizeChanged(w, h);
    }
}
