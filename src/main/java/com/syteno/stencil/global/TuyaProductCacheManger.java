/*
 * Prefetches panel assets for every product that the product list request returns. start requests
 * the list, and on success a worker thread walks the products in order. For each one it downloads
 * the RN or H5 panel UI if missing, then the language pack if missing. Each download blocks the
 * worker on a CountDownLatch until its listener reports success or failure, so downloads run one
 * at a time. mStart stops start from overlapping runs, and onDestroy stops the worker through
 * interrupt and mCancel.
 */
package com.syteno.stencil.global;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.scan.ProductBean;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;
import com.syteno.stencil.global.model.TuyaUIDownloader;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * TuyaProduct 缓存管理 manager.
 */
public class TuyaProductCacheManger {

    private static final String TAG = "TuyaProductCacheManger";
    private static TuyaProductCacheManger mInstance;

    private final StencilClientBusiness clientBusiness = new StencilClientBusiness();
    /**
     * Kept in a field so the i18n listener callbacks can count down the latch that updateI18n is
     * blocked on; a fresh latch is made for each language pack.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Set by onDestroy and cleared by start; the worker loop reads it before each UI step and each
     * language step.
     */
    private volatile boolean mCancel;
    /**
     * While set, start only logs and returns; it is cleared in the fetch failure callback, so a
     * failed product list request lets start run again.
     */
    private volatile boolean mStart;
    private Thread mThread;

    public static TuyaProductCacheManger getInstance() {
        if (mInstance == null) {
            synchronized (TuyaProductCacheManger.class) {
                if (mInstance == null) {
                    mInstance = new TuyaProductCacheManger();
                }
            }
        }
        return mInstance;
    }

    private TuyaProductCacheManger() {
    }

    /**
     * 开始下载
     */
    public void start() {
        L.d(TAG, "start download");
        if (mStart) {
            L.d(TAG, "start download failure with started");
            return;
        }
        mCancel = false;
        mStart = true;
        clientBusiness.getProductList(new Business.ResultListener<ArrayList<ProductBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductBean> productBeen, String errorMsg) {
                L.d(TAG, "获取产品列表失败");
                mStart = false;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductBean> productBeen, String isCloudData) {
                L.d(TAG, "获取产品列表成功");
                downloadCache(productBeen);
            }
        });
    }

    /**
     * 下载产品缓存
     */
    private void downloadCache(final ArrayList<ProductBean> productBeen) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Products are handled strictly in list order, because each download blocks this
                // thread until its callback fires.
                for (ProductBean bean : productBeen) {
                    if (mCancel) return;
                    L.d(TAG, "开始下载产品UI" + bean.getId());
                    downloadUI(bean);
                    if (mCancel) return;
                    L.d(TAG, "开始下载语言包" + bean.getId());
                    downloadLanguage(bean);
                }
            }
        });
        mThread.start();
    }

    /**
     * 下载国际化语言包
     *
     * @param productBean ProductBean
     */
    private void downloadLanguage(ProductBean productBean) {
        // A pack is fetched only when the product reports a positive i18n time and no local pack
        // exists for that id and time; for example, an i18n time of 0 takes the else branch and is
        // logged as already downloaded.
        if (productBean.getI18nTime() > 0 &&
                !TYRCTFileUtil.isI18nExists(productBean.getId(), productBean.getI18nTime())) {
            updateI18n(productBean.getId(), productBean.getI18nTime());
        } else {
            L.d(TAG, "语言包已下载: " + productBean.getId());
        }
    }

    /**
     * 更新国际化语言包
     *
     * @param productId String
     * @param version   long
     */
    private void updateI18n(String productId, long version) {
        final I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        mCountDownLatch = new CountDownLatch(1);
        i18nUpdateModel.updateI18nFromServer(productId, version);
        i18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                L.d(TAG, "语言包下载成功");
                mCountDownLatch.countDown();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.d(TAG, "语言包下载失败");
                mCountDownLatch.countDown();
            }
        });
        try {
            // An interrupt, such as the one from onDestroy, ends the wait without a callback; the
            // exception is only printed, and the loop goes on to its mCancel check.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载产品的UI
     */
    private void downloadUI(ProductBean productBean) {
        String ui = productBean.getUi();
        // TextUtils.equals is null-safe, so only a uiType of exactly "RN" picks the RN branch; any
        // other value, null included, is treated as H5.
        if (TextUtils.equals("RN", productBean.getUiType())) {
            // RN
            TYRCTFileUtil.checkTheUi(ui, true);
            if (!TYRCTFileUtil.isRNUIExists(ui)) {
                startDownloader(productBean);
            } else {
                L.d(TAG, "RN面板已下载: " + productBean.getId());
            }
        } else {
            // h5
            TYRCTFileUtil.checkTheUi(ui, false);
            if (!WebViewUtils.isH5UIExists(ui)) {
                startDownloader(productBean);
            } else {
                L.d(TAG, "H5面板已下载: " + productBean.getId());
            }
        }
    }

    private void startDownloader(ProductBean productBean) {
        // Passes a fixed fromOther of 3, which is stored in the UIDownloaderBean used as the
        // downloader's tag.
        startDownloader(productBean.getUi(), productBean.getUiType(), productBean.getUiPhase(), 3);
    }

    /**
     * 启动面板下载
     *
     * @param ui        java.lang.String
     * @param uiType    java.lang.String
     * @param uiPhase   java.lang.String
     * @param fromOther int
     */
    private void startDownloader(String ui, String uiType, String uiPhase, int fromOther) {
        TuyaUIDownloadManager.UIDownloaderBean downloaderBean = new TuyaUIDownloadManager.UIDownloaderBean(fromOther);
        TuyaUIDownloader.Builder builder = new TuyaUIDownloader.Builder();
        // The same RN test picks the storage root: the archive downloads into its tmp/ folder and
        // is unzipped into the root itself.
        boolean isRN = TextUtils.equals("RN", uiType);
        builder.setTag(downloaderBean)
                .setUi(ui)
                .setUiType(uiType)
                .setDownloadPath(isRN ? TYRCTFileUtil.RNUIStoragePath("tmp/") : WebViewUtils.h5UIStoragePath("tmp/"))
                .setUnZipPath(isRN ? TYRCTFileUtil.RNUIStoragePath() : WebViewUtils.h5UIStoragePath())
                .setUiPhase(uiPhase);
        TuyaUIDownloader uiDownloadManager = builder.build();
        // Success and error both release this local latch, so a failed panel download does not
        // stop the remaining products.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        uiDownloadManager.setListener(new TuyaUIDownloader.IUIDownloaderListener() {
            @Override
            public void onSuccess(TuyaUIDownloader.Builder builder) {
                L.d(TAG, "下载面板UI成功");
                countDownLatch.countDown();
            }

            @Override
            public void onProgress(TuyaUIDownloader.Builder builder, int progress) {

            }

            @Override
            public void onError(TuyaUIDownloader.Builder builder, String error_code, String error_msg) {
                L.d(TAG, "下载面板UI失败");
                countDownLatch.countDown();
            }
        });
        uiDownloadManager.startDownload();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Interrupts the worker so that a blocked await returns, and sets mCancel so that the loop
     * stops at its next check.
     */
    public void onDestroy() {
        if (mThread != null) {
            mThread.interrupt();
        }
        mCancel = true;
    }
}
