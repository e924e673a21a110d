/*
 * Chains three steps for one panel. startDownload asks StencilClientBusiness for the package
 * address of ui and uiPhase, download saves the archive with OkHttpDownloader, and unpack extracts
 * it and deletes the archive. Every outcome goes to the single listener together with the Builder,
 * and a failure at any step goes through error and stops the chain. The listener is read at each
 * callback, so it must be set before startDownload or early outcomes are lost.
 */
package com.syteno.stencil.global.model;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;

import unnamed.TarGzExtractor;

/**
 * Downloads one panel package (tar.gz) from the address the cloud gives for it and unpacks it
 * into a folder named after the ui under the unzip path.
 */
public class TuyaUIDownloader {

    public interface IUIDownloaderListener {
        void onSuccess(Builder builder);

        void onProgress(Builder builder, int progress);

        void onError(Builder builder, String errorCode, String errorMsg);
    }

    /**
     * What to download and where to put it.
     */
    public static class Builder {
        private Object tag;
        private String ui;
        private String uiType;
        private String uiPhase;
        private String downloadPath;
        private String unZipPath;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUi(String ui) {
            this.ui = ui;
            return this;
        }

        public Builder setUiType(String uiType) {
            this.uiType = uiType;
            return this;
        }

        public Builder setUiPhase(String uiPhase) {
            this.uiPhase = uiPhase;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setUnZipPath(String unZipPath) {
            this.unZipPath = unZipPath;
            return this;
        }

        /**
         * Hands the Builder itself to the downloader, so later setter calls on it still change
         * that download.
         */
        public TuyaUIDownloader build() {
            return new TuyaUIDownloader(this);
        }
    }

    private final Builder mBuilder;
    private IUIDownloaderListener mListener;
    private final StencilClientBusiness mBusiness = new StencilClientBusiness();

    private TuyaUIDownloader(Builder builder) {
        mBuilder = builder;
    }

    public void setListener(IUIDownloaderListener listener) {
        mListener = listener;
    }

    public void startDownload() {
        mBusiness.getUIPackageUrl(mBuilder.ui, mBuilder.uiPhase, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String url, String apiName) {
                error(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String url, String apiName) {
                download(url);
            }
        });
    }

    private void download(String url) {
        // Paths are joined without a separator, so downloadPath must end in one: with downloadPath
        // a/tmp/ and ui abc, the archive is a/tmp/abc.tar.gz.
        final String archive = mBuilder.downloadPath + mBuilder.ui + ".tar.gz";
        OkHttpDownloader downloader = new OkHttpDownloader(StencilApp.context);
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {
                if (mListener != null) {
                    mListener.onProgress(mBuilder, process);
                }
            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                // The downloader's int code becomes a string so it shares one error signature with
                // the cloud failures.
                error(String.valueOf(errorCode), msg);
            }

            @Override
            public void onDownloadFinish(String path) {
                // Unpacks from the path the downloader reports, not from the name computed above.
                unpack(path);
            }
        });
        downloader.download(url, archive, 0);
    }

    private void unpack(String archive) {
        new File(mBuilder.unZipPath).mkdirs();
        // Extracts into a folder named by ui directly under unZipPath, which likewise must end in
        // a separator.
        boolean done = TarGzExtractor.extract(archive, mBuilder.unZipPath + mBuilder.ui);
        // The archive is deleted whether extraction succeeded or not.
        new File(archive).delete();
        if (!done) {
            error("UNZIP_ERROR", "unpack failed: " + mBuilder.ui);
        } else if (mListener != null) {
            mListener.onSuccess(mBuilder);
        }
    }

    /**
     * With no listener set, the error is dropped without notice.
     */
    private void error(String code, String msg) {
        if (mListener != null) {
            mListener.onError(mBuilder, code, msg);
        }
    }
}
