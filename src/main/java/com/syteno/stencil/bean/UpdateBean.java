/*
 * Holds an offered update and can pass between Android components as a Parcelable. writeToParcel
 * writes version, url, message, upgradeLevel and eTag in that order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newer app version offered by the cloud: its version, package URL, notes, upgrade level and
 * the package's MD5 (Base64) as eTag.
 */
public class UpdateBean implements Parcelable {
    private String version;
    private String url;
    private String message;
    private int upgradeLevel;
    private String eTag;

    public UpdateBean() {
    }

    /**
     * The reads must follow the exact order writeToParcel used. Adding or moving a field in one
     * place but not the other shifts every later value.
     */
    protected UpdateBean(Parcel in) {
        version = in.readString();
        url = in.readString();
        message = in.readString();
        upgradeLevel = in.readInt();
        eTag = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild the object from a parcel, so it
     * must keep this name and stay static.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(message);
        dest.writeInt(upgradeLevel);
        dest.writeString(eTag);
    }
}
