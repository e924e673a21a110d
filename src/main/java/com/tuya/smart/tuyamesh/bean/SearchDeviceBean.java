/*
 * Carries one scan result between components as a Parcelable. The no-argument constructor and the
 * setters fill it while scanning. writeToParcel flattens it, and CREATOR rebuilds it through the
 * Parcel constructor. A Parcel keeps no field names, so both sides must handle the eleven fields
 * in the same order with matching types. A new field has to go at the same position in both.
 */
package com.tuya.smart.tuyamesh.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mesh node heard in a search: the mesh it is in ("out_of_mesh" when it is new), its address in
 * that mesh, MAC, vendor id (its product category), product id, version, status and, once the app
 * has logged in to it, the session key.
 */
public class SearchDeviceBean implements Parcelable {
    private String meshName;
    private int meshAddress;
    private String macAdress;
    private int vendorId;
    private int status;
    private int rssi;
    private String version;
    private byte[] productId;
    private byte[] scanRecord;
    /**
     * Null until set; it is parcelled as a null array and comes back null.
     */
    private byte[] sessionKey;
    private BluetoothDevice device;

    public SearchDeviceBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings and four ints interleaved,
     * then the three byte arrays, then the device. createByteArray returns null wherever a null
     * array was written.
     */
    protected SearchDeviceBean(Parcel in) {
        meshName = in.readString();
        meshAddress = in.readInt();
        macAdress = in.readString();
        vendorId = in.readInt();
        status = in.readInt();
        rssi = in.readInt();
        version = in.readString();
        productId = in.createByteArray();
        scanRecord = in.createByteArray();
        sessionKey = in.createByteArray();
        // Resolves the stored Parcelable class with BluetoothDevice's class loader; a device
        // written as null comes back null.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor. Swapping two writeInt calls would not fail; it would
        // silently exchange vendorId and status, say, on the other side.
        dest.writeString(meshName);
        dest.writeInt(meshAddress);
        dest.writeString(macAdress);
        dest.writeInt(vendorId);
        dest.writeInt(status);
        dest.writeInt(rssi);
        dest.writeString(version);
        dest.writeByteArray(productId);
        dest.writeByteArray(scanRecord);
        dest.writeByteArray(sessionKey);
        // Passes flags through, so the device's own writeToParcel sees the same context, for
        // example PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(device, flags);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Required by the Parcelable contract; newArray only allocates slots and fills none of them.
     */
    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(Parcel in) {
            return new SearchDeviceBean(in);
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            return new SearchDeviceBean[size];
        }
    };

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
