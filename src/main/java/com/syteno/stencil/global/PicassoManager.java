/*
 * Lazily created process-wide wrapper around one Picasso instance, so all image loads share its
 * cache and dispatcher. The instance is built from the SDK's application context and runs its
 * requests on the SDK's shared executor service. The load overloads only forward to it and return
 * the request for callers to configure and submit.
 */
package com.syteno.stencil.global;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.component.picasso.CircleTransform;

import java.io.File;

public class PicassoManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PicassoManager mPicassoManager;
    private final Picasso mPicasso;

    public static PicassoManager getInstance() {
        if (mPicassoManager == null) {
            synchronized(PicassoManager.class) {
                if (mPicassoManager == null) {
                    mPicassoManager = new PicassoManager();
                }
            }
        }
        return mPicassoManager;
    }

    private PicassoManager() {
        mPicasso = new Picasso.Builder(TuyaSdk.getApplication()).executor(
                TuyaExecutor.getInstance().getTuyaExecutorService()
                ).build();
    }

    public RequestCreator load(String path) {
        return mPicasso.load(path);
    }

    public RequestCreator load(Uri path) {
        return mPicasso.load(path);
    }

    public RequestCreator load(File path) {
        return mPicasso.load(path);
    }

    public RequestCreator load(int resourceId) {
        return mPicasso.load(resourceId);
    }

    public RequestCreator loadCircleImage(String path) {
        return load(path).transform(new CircleTransform());
    }
}
