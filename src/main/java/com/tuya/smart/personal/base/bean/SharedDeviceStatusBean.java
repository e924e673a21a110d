/*
 * Mutable holder passed to IShowSharedStatusView.showShareStatusView and to
 * SharedDeviceStatusEvent subscribers. No field is checked or derived here. Both booleans start
 * false, so a bean built without setters reads as a failed share whose earlier pages are not kept
 * open, and its id reads 0.
 */
package com.tuya.smart.personal.base.bean;

/**
 * The outcome of a share, for the share-status page: success or the error, the share relation, the
 * member's name, the page that shared (personalcenter or devShare), and whether the pages before
 * stay open.
 */
public class SharedDeviceStatusBean {
    private String errorMessage;
    private boolean success;
    /**
     * Holds the share relation, like relationId in SharePersonalBean.
     */
    private long id;
    private String pageId;
    private String receiverName;
    /**
     * Defaults to false, so a caller must set it true to keep the earlier pages open.
     */
    private boolean notFinishBeforeActivity;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public boolean isNotFinishBeforeActivity() {
        return notFinishBeforeActivity;
    }

    public void setNotFinishBeforeActivity(boolean notFinishBeforeActivity) {
        this.notFinishBeforeActivity = notFinishBeforeActivity;
    }
}
