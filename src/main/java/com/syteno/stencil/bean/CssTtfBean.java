/*
 * Locates the icon font file and describes it as plain data with no logic, so that a downloaded
 * copy can be checked against its size and MD5.
 */
package com.syteno.stencil.bean;

/**
 * Where the icon font file is, its MD5 (Base64), its size and the icon name list it carries.
 */
public class CssTtfBean {
    private String ttf;
    /**
     * Holds the digest as Base64 text, so a computed digest must be Base64-encoded before the two
     * are compared.
     */
    private String ttfFileMd5;
    /**
     * Is a long, so sizes beyond the int range still fit.
     */
    private long ttfFileSize;
    /**
     * Holds the icon name list as one String, as it arrives.
     */
    private String iconname;

    public String getTtf() {
        return ttf;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public String getTtfFileMd5() {
        return ttfFileMd5;
    }

    public void setTtfFileMd5(String ttfFileMd5) {
        this.ttfFileMd5 = ttfFileMd5;
    }

    public long getTtfFileSize() {
        return ttfFileSize;
    }

    public void setTtfFileSize(long ttfFileSize) {
        this.ttfFileSize = ttfFileSize;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
