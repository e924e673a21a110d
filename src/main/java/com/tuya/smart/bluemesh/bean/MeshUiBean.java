/*
 * Carries one device's display data between Android components as a Parcelable. writeToParcel
 * writes the four strings in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR is the static field Android looks up to rebuild the object.
 */
package com.tuya.smart.bluemesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the add-mesh-device screen: the device's name, id and icon.
 */
public class MeshUiBean implements Parcelable {
    private String deviceName;
    private String deviceId;
    private String iconUrl;
    private String nodeId;

    public MeshUiBean() {
    }

    public MeshUiBean(String deviceName, String deviceId, String iconUrl, String nodeId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.iconUrl = iconUrl;
        this.nodeId = nodeId;
    }

    protected MeshUiBean(Parcel in) {
        // The read order must match writeToParcel: name, id, icon, then node id. Java evaluates
        // arguments left to right, which keeps the reads in this order, and swapping either side
        // would silently mix the fields.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(iconUrl);
        dest.writeString(nodeId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<MeshUiBean> CREATOR = new Creator<MeshUiBean>() {
        @Override
        public MeshUiBean createFromParcel(Parcel in) {
            return new MeshUiBean(in);
        }

        @Override
        public MeshUiBean[] newArray(int size) {
            return new MeshUiBean[size];
        }
    };

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
