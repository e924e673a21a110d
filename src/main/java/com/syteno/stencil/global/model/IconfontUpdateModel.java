/*
 * Keeps a locally stored icon font file in step with the server. The version check compares the
 * server's font version with the one saved in preferences and also checks that the font file
 * exists. If either differs, it asks the server for the download details, downloads the file, and
 * checks its MD5. Only after a match does it save the new version. isIconfontUpdating stops a
 * second update from starting while one is in progress, and mTTFVersion carries the version from
 * the check to the end of the download. onDestroy cancels pending requests and the download.
 */
package com.syteno.stencil.global.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.io.IOException;

public class IconfontUpdateModel {
    private static final String TAG = "IconfontUpdateModel";
    private StencilClientBusiness mBussiness;
    private OkHttpDownloader mDownloader;
    private final Context mContext;
    /**
     * Set when an update chain starts and cleared on every failure path and on a verified
     * download, so at most one chain runs at a time.
     */
    private boolean       isIconfontUpdating;
    /**
     * Holds the version seen by the check until the download is verified; it is written to
     * preferences only then.
     */
    private String        mTTFVersion;

    public IconfontUpdateModel(Context mContext) {
        this.mContext = mContext;
    }

    public void getIconfontVersion() {
        getStencilClientBusiness().getIconfontVersion(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                // do nothing
            }

            @Override
            public void onSuccess(BusinessResponse response, String TTFVersion, String ttvVersion) {

                // A missing stored version counts as changed, because TextUtils.equals with one
                // null side is false unless both are null.
                boolean versionChanged = !TextUtils.equals(TTFVersion, PreferencesGlobalUtil.getString("fonts_ttf_version"));
                boolean isFontsExists = new File(TYRCTFileUtil.getFontsFileName()).exists();

                // A missing font file forces a download even when the versions match.
                if ((!isFontsExists || versionChanged) && !isIconfontUpdating) {
                    mTTFVersion = TTFVersion;
                    isIconfontUpdating = true;
                    getTTFUrlFromServer();
                }
            }
        });
    }

    /**
     * If this request fails, isIconfontUpdating is cleared so that a later check can start a new
     * update.
     */
    private void getTTFUrlFromServer() {

        getStencilClientBusiness().getTTF("ttfIconname", new Business.ResultListener<CssTtfBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String s) {
                isIconfontUpdating = false;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String s) {

                // 获取字体下载地址

                updateTTF(cssTtfBean);
            }
        });
    }

    private StencilClientBusiness getStencilClientBusiness() {

        if (mBussiness == null)
            mBussiness = new StencilClientBusiness();
        return mBussiness;
    }

    private OkHttpDownloader getOkHttpDownloader() {
        if (mDownloader == null) {
            mDownloader = new OkHttpDownloader(mContext);
        }
        return mDownloader;
    }

    /**
     * Replaces any earlier listener on the shared downloader before starting the download, so only
     * the latest bean's callbacks run.
     */
    private void updateTTF(final CssTtfBean bean) {

        getOkHttpDownloader().setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {// do nothing
            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                isIconfontUpdating = false;
            }

            @Override
            public void onDownloadFinish(String apkPath) {

                boolean isDownloadSuccess = false;
                File file = new File(apkPath);
                try {
                    // The file's Base64 MD5 must equal the bean's value. An IOException leaves
                    // isDownloadSuccess false and takes the delete path.
                    String fileMd5 = MD5Util.md5AsBase64(file);
                    if (bean.getTtfFileMd5().equals(fileMd5)) {
                        // The icon name is saved as soon as the hash matches, before the version
                        // is saved below.
                        PreferencesGlobalUtil.set("fonts_icon_name", bean.getIconname());
                        isDownloadSuccess = true;
                    }
                } catch (IOException e) {
                }

                if (isDownloadSuccess) {
                    PreferencesGlobalUtil.set("fonts_ttf_version", mTTFVersion);
                    isIconfontUpdating = false;
                } else {
                    // A failed check deletes the bad file and routes through onDownloadError,
                    // which clears the updating flag so a later check retries.
                    TYRCTFileUtil.deleteFontsFile();
                    /**
                     * 设置错误码为：1012
                     */
                    onDownloadError(1012, mContext.getString(R.string.download_error_with_md5_unrectify));
                }
            }
        });
        getOkHttpDownloader().download(bean.getTtf(), TYRCTFileUtil.getFontsPath(), bean.getTtfFileSize());
    }

    public void onDestroy() {
        if (mBussiness != null) {
            mBussiness.cancelAll();
        }
        if (mDownloader != null) {
            mDownloader.cancelDownload();
        }
    }
}
