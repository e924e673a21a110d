/*
 * Row object for UPDATE_INFO. UpdateInfoDao fills it from cursors and binds it into statements,
 * and DoMapper turns it into UpdateDO. Every field is boxed or a reference, so a NULL column stays
 * null instead of becoming 0.
 */
package com.syteno.stencil.sqlite.update;

import java.util.Date;

/**
 * Entity of the UPDATE_INFO table.
 */
public class UpdateInfo {
    /**
     * Null until the row is inserted. A null id is bound as NULL so that AUTOINCREMENT picks one,
     * and UpdateInfoDao.updateKeyAfterInsert then sets this field to the new row id.
     */
    private Long id;
    private String downloadId;
    private String dowloadFile;
    /**
     * Stored in INTEGER columns: null here means NULL there, and DoMapper reads it as 0.
     */
    private Integer silent;
    private Integer status;
    private String version;
    private String currentVersion;
    private String url;
    private String md5;
    private String message;
    private Integer upgradeLevel;
    /**
     * Saved as epoch milliseconds in GMT_CREATE and rebuilt as a new Date on load.
     */
    private Date gmtCreate;

    /**
     * Used by UpdateInfoDao.readEntity, which then fills every field through the setters.
     */
    public UpdateInfo() {
    }

    /**
     * Arguments follow the column order of UPDATE_INFO, and DoMapper.toUpdate passes them in that
     * order. Swapping two arguments of the same type still compiles but stores each value in the
     * other's column.
     */
    public UpdateInfo(Long id, String downloadId, String dowloadFile, Integer silent, Integer status, String version,
                      String currentVersion, String url, String md5, String message, Integer upgradeLevel, Date gmtCreate) {
        this.id = id;
        this.downloadId = downloadId;
        this.dowloadFile = dowloadFile;
        this.silent = silent;
        this.status = status;
        this.version = version;
        this.currentVersion = currentVersion;
        this.url = url;
        this.md5 = md5;
        this.message = message;
        this.upgradeLevel = upgradeLevel;
        this.gmtCreate = gmtCreate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDowloadFile() {
        return dowloadFile;
    }

    public void setDowloadFile(String dowloadFile) {
        this.dowloadFile = dowloadFile;
    }

    public Integer getSilent() {
        return silent;
    }

    public void setSilent(Integer silent) {
        this.silent = silent;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(Integer upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
