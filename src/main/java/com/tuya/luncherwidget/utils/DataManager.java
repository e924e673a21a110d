/*
 * Keeps the widget's item list and its icon files. Items arrive as a JSON array, and each icon is
 * looked up by id in a record list that is persisted as JSON in preferences. getBitmap first
 * checks an in-memory bitmap cache. On a miss it calls getIconPath, which either confirms a stored
 * file or starts a Fresco download on the Tuya executor and records the icon as DOWNLOADING.
 * Download results mark a record DONE or drop it. When no record is still DOWNLOADING, the list is
 * saved and, if any icon was saved, a download-over broadcast tells the widget to refresh.
 */
package com.tuya.luncherwidget.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.luncherwidget.bean.IconPathBean;
import com.tuya.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataManager {

    /**
     * Preferences key under which the icon record list is stored as one JSON array string.
     */
    private static final String PREFERANCE_WIDGET_ICON_CONFIG = "preferance_widget_icon_config";
    private static final String TAG = "DataManager kestrel";
    /**
     * updateData replaces this list wholesale, and getData hands out this same list object.
     */
    private List<WidgetItemBean> mData = new ArrayList<>();
    /**
     * getInstance creates it on the first call.
     */
    private static DataManager sDataManager;
    /**
     * Icon records keyed by id. The list is loaded from preferences only while it is empty, and it
     * is saved when a record is added and when all downloads end.
     */
    private List<IconPathBean> mIconPathList = new ArrayList<>();
    /**
     * Decoded bitmaps keyed by icon id. Only successful decodes go in, and nothing here removes
     * them, so an icon file rewritten later is not read again for an id already cached.
     */
    private Map<String, Bitmap> mBitmapCache = new HashMap<>();
    // an icon was saved since the last download-over broadcast
    private boolean mNewIcon;

    private DataManager() {
    }

    public final static DataManager getInstance() {
        if (sDataManager == null) {
            sDataManager = new DataManager();
        }
        return sDataManager;
    }

    public void onDestory() {
    }

    /**
     * Returns null until the icon is on disk. A cache miss asks getIconPath, which may start a
     * download. Only a DONE record is decoded, and a failed decode is not cached, so the next call
     * tries again.
     */
    public Bitmap getBitmap(String id, String url) {
        Bitmap bitmap = null;
        if (mBitmapCache.containsKey(id)) {
            bitmap = mBitmapCache.get(id);
        } else {
            IconPathBean path = getIconPath(id, url);
            if (path.getStatus() == IconPathBean.STATUS.DONE) {
                bitmap = BitmapFactory.decodeFile(path.getPath());
                if (bitmap != null) {
                    mBitmapCache.put(id, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * A null or empty string keeps the current list. Otherwise the list is replaced by the parsed
     * items, and a null parse result becomes an empty list; for example, "[]" leaves an empty
     * list.
     */
    public void updateData(String dataJson) {
        if (!TextUtils.isEmpty(dataJson)) {
            mData.clear();
            mData = JSONArray.parseArray(dataJson, WidgetItemBean.class);
            if (null == mData) {
                mData = new ArrayList<>();
            }
        }
    }

    /**
     * Leaves the list untouched when nothing is stored, and turns a stored string that parses to
     * null into an empty list.
     */
    private void readIconPathList() {
        String json = PreferencesUtil.getString(PREFERANCE_WIDGET_ICON_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            mIconPathList = JSONArray.parseArray(json, IconPathBean.class);
            if (null == mIconPathList) {
                mIconPathList = new ArrayList<>();
            }
        }
    }

    /**
     * Writes the whole list, DOWNLOADING records included, as a single JSON string.
     */
    private void saveIconPathList() {
        PreferencesUtil.set(PREFERANCE_WIDGET_ICON_CONFIG, JSONArray.toJSONString(mIconPathList));
    }

    /**
     * Each new record is persisted as soon as it is added.
     */
    private void addAIconPathBean2List(IconPathBean iconPathBean) {
        mIconPathList.add(iconPathBean);
        saveIconPathList();
    }

    /**
     * Reloads from preferences only while the in-memory list is empty; an unknown id or a missing
     * file starts a download and returns a DOWNLOADING record; without a url nothing is fetched and
     * the record is not DONE.
     */
    public IconPathBean getIconPath(final String id, final String url) {
        IconPathBean pathBean = null;
        // This fresh record is never added to the list, so nothing is stored for an id that has no
        // url.
        if (TextUtils.isEmpty(url)) {
            return new IconPathBean();
        }
        if (mIconPathList.isEmpty()) {
            readIconPathList();
        }

        // Linear search in which the first record with a matching id wins.
        for (IconPathBean bean : mIconPathList) {
            if (bean.getId().equals(id)) {
                pathBean = bean;
                break;
            }
        }

        if (pathBean == null) {
            //first.
            pathBean = downloadIcon(url, id);
        } else {
            File file = new File(pathBean.getPath());
            // A stored record whose file exists is marked DONE here, so a DOWNLOADING status that
            // was persisted earlier does not keep the icon pending.
            if (file.exists()) {
                pathBean.setStatus(IconPathBean.STATUS.DONE);
            } else {
                // The stale record stays in the list and downloadIcon appends another one for the
                // same id. updateDownloadStatus and removeFailedDownload act on every record with
                // that id.
                pathBean = downloadIcon(url, id);
            }

        }
        return pathBean;
    }

    public List<WidgetItemBean> getData() {
        return mData;
    }


    /**
     * The target path is the cache directory string followed by id and ".png"; for example, id
     * "a1" gives that directory plus "a1.png". The fetch runs on a background executor, and the
     * record is appended before returning, so the caller sees DOWNLOADING at once.
     */
    private IconPathBean downloadIcon(final String url, final String id) {
        IconPathBean iconPathBean = new IconPathBean();
        iconPathBean.setId(id);
        iconPathBean.setStatus(IconPathBean.STATUS.DOWNLOADING);
        final String dirPath = StorageUtil.getTuyaDeletableCacheDirectory();
        final String allPath = dirPath + id + ".png";
        iconPathBean.setPath(allPath);
        TuyaExecutor.getInstance().getTuyaExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                saveImageFromDataSource(url, id, dirPath, allPath);
            }
        });
        addAIconPathBean2List(iconPathBean);
        return iconPathBean;
    }


    /**
     * Marks every record with this id DONE. The list reaches preferences later, through
     * notifyIfAllDownloadOver.
     */
    private void updateDownloadStatus(String id) {
        for (IconPathBean bean : mIconPathList) {
            if (bean.getId().equals(id)) {
                bean.setStatus(IconPathBean.STATUS.DONE);
            }
        }
    }

    /**
     * True when no record is DOWNLOADING, which includes an empty list.
     */
    private boolean isAllDownloadOver() {
        boolean over = true;
        for (IconPathBean bean : mIconPathList) {
            if (bean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                over = false;
                break;
            }
        }
        return over;
    }

    /**
     * Fetches and decodes the image through Fresco's pipeline. Because of CallerThreadExecutor,
     * the subscriber callbacks run on whichever thread delivers the result. Every outcome ends
     * either in updateDownloadStatus plus a notify with iconSaved true, or in
     * removeFailedDownload.
     */
    private void saveImageFromDataSource(String url, final String id, final String dirPath, final String localSavePath) {
        final ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, StencilApp.context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    // The bitmap given to this callback is only valid while the callback runs, so
                    // it is written to disk here instead of being kept.
                    Boolean savesucess = saveBitmap(bitmap, dirPath, localSavePath);
                    if (savesucess) {
                        updateDownloadStatus(id);
                        notifyIfAllDownloadOver(true);
                    } else {
                        Log.e(TAG, "load icon fail. save fail. ");
                        removeFailedDownload(id);
                    }
                } else {
                    Log.e(TAG, "load icon fail. bitmap fail. ");
                    removeFailedDownload(id);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Log.e(TAG, "load icon fail.");
                removeFailedDownload(id);
            }
        }, CallerThreadExecutor.getInstance());

    }


    /**
     * A failed download's record leaves the list, so a later getIconPath fetches the icon again
     * without adding a second record.
     */
    private void removeFailedDownload(String id) {
        Iterator<IconPathBean> it = mIconPathList.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(id)) {
                it.remove();
            }
        }
        notifyIfAllDownloadOver(false);
    }

    /**
     * Once the last pending download ends, the list is persisted and, if an icon was saved
     * meanwhile, the download-over broadcast is sent; a failure alone sends none, since the
     * widget's refresh would fetch the failed icon again.
     */
    private void notifyIfAllDownloadOver(boolean iconSaved) {
        // The flag carries over between calls. A save followed by a later failure still leads to
        // the broadcast once the last download ends.
        mNewIcon |= iconSaved;
        if (isAllDownloadOver()) {
            // DONE statuses and removals reach preferences only through this save.
            saveIconPathList();
            if (mNewIcon) {
                mNewIcon = false;
                Log.d(TAG, "notify update list!!!");
                Intent actionIntent = new Intent(Constant.WIDGET_ACTION_ICON_DOWNLOAD_OVER);
                StencilApp.context.sendBroadcast(actionIntent);
            }
        }
    }

    /**
     * Returns false for an empty target path or when opening or writing the file throws. The
     * directory is created if absent, and any existing file is deleted first. The image is written
     * as PNG, which ignores the quality value of 100.
     */
    public Boolean saveBitmap(Bitmap bitmap, String dirPath, String localSavePath) {
        if (TextUtils.isEmpty(localSavePath)) {
            return false;
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(localSavePath);
        if (f.exists()) {
            f.delete();
        }

        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
