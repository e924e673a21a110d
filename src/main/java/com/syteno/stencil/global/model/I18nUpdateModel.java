/*
 * The cloud answer arrives asynchronously. On success the pack text is written as UTF-8 to the
 * path TYRCTFileUtil gives for the product and version, and finish records success or an error
 * code. finish and setListener are both synchronized on this model, so whichever of the two runs
 * second triggers the delivery; a null error code means success.
 */
package com.syteno.stencil.global.model;

import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a product's language pack and keeps it as a file. Callers set the listener after the
 * update has started, so an outcome that comes first is kept and handed over on setListener.
 */
public class I18nUpdateModel {

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }

    private final StencilClientBusiness mBusiness = new StencilClientBusiness();
    private I18nUpdateListener mListener;
    private boolean mDone;
    private String mErrorCode;
    private String mErrorMsg;

    public void updateI18nFromServer(final String productId, final long version) {
        mBusiness.getI18n(productId, version, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String pack, String apiName) {
                finish(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String pack, String apiName) {
                File file = new File(TYRCTFileUtil.i18nPath(productId, version));
                // Creates missing parent folders so the stream can open; an existing file is
                // overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // A null pack is stored as {} so the file is never empty.
                    out.write((pack == null ? "{}" : pack).getBytes(StandardCharsets.UTF_8));
                    finish(null, null);
                } catch (IOException e) {
                    // A failure to open or write the file turns a successful download into a
                    // failure reported to the listener.
                    finish("IO_ERROR", e.getMessage());
                }
            }
        });
    }

    public synchronized void setListener(I18nUpdateListener listener) {
        mListener = listener;
        // Example: the request fails before the caller sets its listener; finish stores the code
        // and finds no listener, and this call then hands the failure over.
        if (mDone) {
            deliver();
        }
    }

    private synchronized void finish(String errorCode, String errorMsg) {
        mDone = true;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        if (mListener != null) {
            deliver();
        }
    }

    /**
     * Runs only inside the synchronized methods, so it reads the three outcome fields
     * consistently.
     */
    private void deliver() {
        if (mErrorCode == null) {
            mListener.onSuccess();
        } else {
            mListener.onFailure(mErrorCode, mErrorMsg);
        }
    }
}
