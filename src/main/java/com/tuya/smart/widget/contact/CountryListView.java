/*
 * A ContactListView whose createScroller installs a ContactSideScroller with the preview enabled
 * and the inherited autoHide flag applied. The scroller is then hidden or shown at once to match
 * that flag.
 */
package com.tuya.smart.widget.contact;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ContactSideScroller;

public class CountryListView extends com.tuya.smart.widget.contact.ContactListView {
    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void createScroller() {
        mScroller = new ContactSideScroller(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setPreviewEnabled(true);
        mScroller.setIndexBarColor(-1);
        if (autoHide) {
            mScroller.hide();
        } else {
            mScroller.show();
        }
    }
}
