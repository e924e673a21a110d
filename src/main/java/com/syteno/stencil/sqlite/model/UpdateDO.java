/*
 * Plain mutable record read and written by DoMapper. Most fields are public and set directly,
 * while id, currentVersion, md5 and gmtCreate go through accessors.
 */
package com.syteno.stencil.sqlite.model;

import java.util.Date;

/**
 * The update record of one running app version: the offered version, its package and the state of
 * its download.
 */
public class UpdateDO {
    /**
     * 0 marks a record not yet stored; DoMapper then leaves the entity id null so that insert
     * assigns one.
     */
    private long id;
    public String downloadId;
    public String dowloadFile;
    /**
     * silent, status and upgradeLevel are 0 when the stored column was NULL.
     */
    public int silent;
    public int status;
    public String version;
    private String currentVersion;
    public String url;
    private String md5;
    public String message;
    public int upgradeLevel;
    /**
     * Holds the same Date object as the entity it was mapped from, so changing it in place changes
     * that entity too.
     */
    private Date gmtCreate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDowloadFile() {
        return dowloadFile;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
}
