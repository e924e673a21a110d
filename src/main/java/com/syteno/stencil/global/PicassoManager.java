package com.syteno.stencil.global;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.component.picasso.CircleTransform;

import java.io.File;

import unnamed.nj;

/**
 * Process-wide holder of a single Picasso instance built on the application context.
 */
public class PicassoManager {
    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance.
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
        // Uses the application context so no activity is held, and the shared SDK executor so
        // image work runs on its threads.
        mPicasso = new Picasso.a(TuyaSdk.getApplication()).a(
                TuyaExecutor.getInstance().getTuyaExecutorService()
                ).a();
    }

    public nj load(String path) {
        return mPicasso.a(path);
    }

    public nj load(Uri path) {
        return mPicasso.a(path);
    }

    public nj load(File path) {
        return mPicasso.a(path);
    }

    public nj load(int resourceId) {
        return mPicasso.a(resourceId);
    }

    /**
     * Applies CircleTransform to the request for a path before returning it, so callers can still
     * chain further options.
     */
    public nj loadCircleImage(String path) {
        return load(path).a(new CircleTransform());
    }
}
