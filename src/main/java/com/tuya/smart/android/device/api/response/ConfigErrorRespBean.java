/*
 * Plain data holder with a getter and a setter per field and no checks. Every field starts null
 * until it is set, so code reading a bean filled from a partial answer must expect nulls.
 */
package com.tuya.smart.android.device.api.response;

/**
 * A device that was found but could not join (pairing error 1007 lists them).
 */
public class ConfigErrorRespBean {
    private String id;
    private String name;
    private String icon;
    /**
     * errorCode is kept as text, not as a number, so compare it as a string.
     */
    private String errorCode;
    private String errorMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
