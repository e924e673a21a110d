/*
 * Process-wide entry point for panel downloads. Each call builds a fresh UIDownloaderBean
 * recording the requester and the target, configures a TuyaUIDownloader with the product's ui,
 * type and phase plus storage paths, and starts it at once. The bean travels through the
 * downloader's callbacks into a PanelDownloadEventModel on the Tuya SDK event bus, so subscribers
 * can match the result to its request; progress is dropped.
 */
package com.syteno.stencil.global.model;

import android.text.TextUtils;

import com.syteno.stencil.bean.scan.ProductBean;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Panel downloads and who asked for them. startDownloader fetches the panel of a device (or group)
 * the user opened and posts PanelDownloadEventModel: status 1 when it is ready, 3 with the error.
 */
public class TuyaUIDownloadManager {
    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Type of the target: 1 device, 2 group, 3 mesh device, 4 mesh group (groupId -1: no group).
     */
    public void startDownloader(ProductBean productBean, String devId, long groupId, int from, boolean isMesh) {
        final UIDownloaderBean downloaderBean = new UIDownloaderBean(from);
        // Example: isMesh false and groupId 12 give 2; isMesh true and groupId -1 give 3.
        downloaderBean.type = isMesh ? (groupId != -1 ? 4 : 3) : (groupId != -1 ? 2 : 1);
        downloaderBean.devId = devId;
        downloaderBean.groupId = groupId;
        // Only the exact uiType "RN" selects the RN storage folders; any other type, including
        // null, uses the H5 web-view folders. In both cases the archive lands in the tmp/
        // subfolder and is unpacked into the root folder.
        boolean isRN = TextUtils.equals("RN", productBean.getUiType());
        TuyaUIDownloader downloader = new TuyaUIDownloader.Builder()
                .setTag(downloaderBean)
                .setUi(productBean.getUi())
                .setUiType(productBean.getUiType())
                .setUiPhase(productBean.getUiPhase())
                .setDownloadPath(isRN ? TYRCTFileUtil.RNUIStoragePath("tmp/") : WebViewUtils.h5UIStoragePath("tmp/"))
                .setUnZipPath(isRN ? TYRCTFileUtil.RNUIStoragePath() : WebViewUtils.h5UIStoragePath())
                .build();
        downloader.setListener(new TuyaUIDownloader.IUIDownloaderListener() {
            @Override
            public void onSuccess(TuyaUIDownloader.Builder builder) {
                TuyaSdk.getEventBus().post(new PanelDownloadEventModel(1, downloaderBean, null));
            }

            // Progress updates are not forwarded, so subscribers learn only the end of a download.
            @Override
            public void onProgress(TuyaUIDownloader.Builder builder, int progress) {
            }

            @Override
            public void onError(TuyaUIDownloader.Builder builder, String errorCode, String errorMsg) {
                TuyaSdk.getEventBus().post(new PanelDownloadEventModel(3, downloaderBean, errorMsg));
            }
        });
        // Nothing is tracked between calls; each call starts its own download.
        downloader.startDownload();
    }

    /** The same for a device whose panel is given by its ui, ui type and phase. */
    public void startDownloader(String ui, String uiType, String uiPhase, String devId, long groupId, int from) {
        ProductBean productBean = new ProductBean();
        productBean.setUi(ui);
        productBean.setUiType(uiType);
        productBean.setUiPhase(uiPhase);
        // Always passes isMesh false, so the bean's type is 1 or 2 here.
        startDownloader(productBean, devId, groupId, from, false);
    }

    /**
     * Who started a panel download (from: 1 device list, 3 other places), and for which device or
     * group (type as in startDownloader).
     */
    public static class UIDownloaderBean {
        private final int from;
        private int type;
        private String devId;
        /**
         * Starts at -1, and type starts at 0; startDownloader sets both through direct field
         * access, which the enclosing class has to these private fields.
         */
        private long groupId = -1;

        public UIDownloaderBean(int from) {
            this.from = from;
        }

        public int getFrom() {
            return from;
        }

        public int getType() {
            return type;
        }

        public String getDevId() {
            return devId;
        }

        public long getGroupId() {
            return groupId;
        }
    }
}
