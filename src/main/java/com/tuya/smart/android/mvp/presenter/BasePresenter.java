/*
 * Owns the SafeHandler that models send results to, with itself as the callback. It also tracks
 * whether it joined the SDK event bus, so that onDestroy can leave it.
 */
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Base of the presenters: models report to it through mHandler on the main thread. A presenter that
 * calls initEventBus receives the SDK bus's events until onDestroy.
 */
public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler;
    private boolean eventBusRegistered;

    public BasePresenter() {
        mHandler = new SafeHandler(this, this);
    }

    /**
     * The context is ignored; this behaves like the no-argument constructor.
     */
    public BasePresenter(Context context) {
        this();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base consumes no message; subclasses override this and return true for the codes
        // they handle.
        return false;
    }

    protected void initEventBus() {
        TuyaSdk.getEventBus().register(this);
        eventBusRegistered = true;
    }

    protected void unRegisterEventBus() {
        // The flag lets onDestroy call this for presenters that never registered, and makes a
        // second call do nothing.
        if (eventBusRegistered) {
            TuyaSdk.getEventBus().unregister(this);
            eventBusRegistered = false;
        }
    }

    public void onDestroy() {
        mHandler.destroy();
        unRegisterEventBus();
    }
}
