/*
 * Keeps update records in a local SQLite database through DAO objects, as one shared instance.
 * getInstance builds the DAO chain (open helper, writable database, DAO master, session,
 * UpdateInfoDao) on first use, and again after destroy clears the static init flag. Most
 * operations convert between UpdateDO and the stored UpdateInfo through DoMapper. Status changes
 * made with raw SQL clear the session cache afterwards, so later DAO loads read the new rows
 * instead of cached entities.
 */
package com.syteno.stencil.sqlite.service;

import android.database.sqlite.SQLiteDatabase;

import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.InstallPackageDownloader;
import com.syteno.stencil.sqlite.common.DaoMaster;
import com.syteno.stencil.sqlite.common.DaoSession;
import com.syteno.stencil.sqlite.common.DoMapper;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.update.UpdateDaoMaster;
import com.syteno.stencil.sqlite.update.UpdateInfo;
import com.syteno.stencil.sqlite.update.UpdateInfoDao;

import java.util.List;

/**
 * 提供和更新相关的服务能力
 */
public class UpdateService {
    // 数据库名
    private static final String DB_NAME = "tuya_common.db";
    // 更新的数据库操作对象
    private UpdateInfoDao mUpdateDao;
    // 本service的单例
    private static UpdateService mUpdateService;

    private UpdateDaoMaster.OpenHelper helper;
    /**
     * Static and reset by destroy, so a getInstance call after destroy reopens the database on the
     * same singleton.
     */
    private static boolean init = false;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * 获取实例
     *
     * @return
     */
    public synchronized static UpdateService getInstance() {
        // Synchronized on the class, so concurrent first calls create only one instance and open
        // the database only once.
        if(mUpdateService == null){
            mUpdateService = new UpdateService();
        }

        if(!init){
            mUpdateService.initDB();
        }
        return mUpdateService;
    }

    private UpdateService() {

    }

    private void initDB() {
        // The flag is set before the helper and database are created, so if opening throws, later
        // getInstance calls do not retry.
        init = true;
        helper = new UpdateDaoMaster.OpenHelper(StencilApp.context, DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new UpdateDaoMaster(db);
        daoSession = daoMaster.newSession();
        mUpdateDao = daoSession.getUpdateInfoDao();
    }

    /**
     * 获取所有更新信息
     *
     * @return
     */
    public List<UpdateInfo> fetachAll() {
        return mUpdateDao.loadAll();
    }

    /**
     * 删除所有更新信息
     */
    public void deleteAll() {
        mUpdateDao.deleteAll();
    }

    public void destroy() {
        try {
            if (daoSession != null) {
                daoSession.clear();
            }
            daoMaster = null;
            if (db != null && db.isOpen()) {
                db.close();
            }
            // Everything here sits inside a try whose catch drops all exceptions, so a failed
            // close is never reported.
            helper.close();
            init = false;
        } catch (Exception e) {
        }
    }

    /**
     * 通过版本号获取更新信息
     *
     * @param version
     * @return
     */
    public UpdateDO getByVersion(String version) {
        UpdateInfo update = mUpdateDao.queryBuilder().where(UpdateInfoDao.Properties.CurrentVersion.eq(version)).build()
                .unique();
        return DoMapper.toUpdateDO(update);
    }

    /**
     * 创建更新信息
     *
     * @param updateDO
     * @return
     */
    public long create(UpdateDO updateDO) {
        return mUpdateDao.insert(DoMapper.toUpdate(updateDO));
    }

    /**
     * 更新升级信息
     *
     * @param updateDO
     */
    public void update(UpdateDO updateDO) {
        mUpdateDao.update(DoMapper.toUpdate(updateDO));
    }

    /**
     * 通过主键找到升级信息
     *
     * @param key
     * @return
     */
    public UpdateDO getById(Long key) {
        return DoMapper.toUpdateDO(mUpdateDao.load(key));
    }

    /**
     * 更新Update状态
     *
     * @param status
     */
    public void updateStatusById(Long id, DownloadStatusEnum status) {
        // Writes the status column with raw SQL, which bypasses the DAO's entity cache; clearing
        // the session afterwards makes getById and getByVersion reload the changed row.
        String sql = "UPDATE 'UPDATE_INFO' SET status = ? WHERE " + UpdateInfoDao.Properties.Id.columnName + " = ?";
        mUpdateDao.getDatabase().execSQL(sql, new Object[]{status.type, id});
        daoSession.clear();// clear all cached data
    }

    /**
     * 清除预先下载记录
     */
    public void clearPreDownloadRecord() {
        // Marks every record for the running app version that is not yet INSTALLED as INSTALLED;
        // rows already INSTALLED are skipped by the status condition.
        String sql = "UPDATE 'UPDATE_INFO' SET status = ? WHERE version = ? AND status <> ?";
        mUpdateDao.getDatabase().execSQL(sql, new Object[]{DownloadStatusEnum.INSTALLED.type,
                GlobalConfig.getVersionName(), DownloadStatusEnum.INSTALLED.type});
        daoSession.clear();// clear all cached data
    }

    /**
     * 初始化下载纪录
     *
     * @param updateDO
     */
    public void initDownloadRecord(UpdateDO updateDO) {
        // Cancels the download in the downloader first, then resets the stored row to INIT with
        // download id "0" and an empty file path, so the record can be downloaded again.
        InstallPackageDownloader.getInstance().removeDownload(updateDO);
        UpdateInfo updateInfo = DoMapper.toUpdate(updateDO);
        updateInfo.setDownloadId("0");
        updateInfo.setDowloadFile("");
        updateInfo.setStatus(DownloadStatusEnum.INIT.type);
        mUpdateDao.update(updateInfo);
    }

}
