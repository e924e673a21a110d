/*
 * Splits a 43-byte record that starts at offset pos into fixed slices. They are a 2-byte device
 * version, a 2-byte protocol version, one flag byte, 6 random bytes and a 32-byte auth key. The
 * versions are rendered through ByteFormatUtil.parseVersion and the auth key through HexCodec. The
 * getters return the internal arrays themselves.
 */
package com.tuya.ble.bean;

import java.io.Serializable;

import unnamed.ByteFormatUtil;
import unnamed.HexCodec;

public class BLEDevInfoBean implements Serializable {
    private static final int LENGTH_DEVIVE_VERSION = 2;
    private static final int LENGTH_PROTOCAL_VERSION = 2;
    private static final int LENGTH_FLAG = 1;
    private static final int LENGTH_RANDOM = 6;
    private static final int LENGTH_AUTH_KEY = 32;

    byte[] deviceVersion = new byte[LENGTH_DEVIVE_VERSION];
    byte[] protocalVersion = new byte[LENGTH_PROTOCAL_VERSION];
    int flag;
    byte[] random = new byte[LENGTH_RANDOM];
    byte[] authKey = new byte[LENGTH_AUTH_KEY];

    public BLEDevInfoBean(byte[] bytes, int pos) {
        // 2 + 2 + 1 + 6 + 32 = 43 bytes expected after pos.
        int length = LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION + LENGTH_FLAG
                + LENGTH_RANDOM + LENGTH_AUTH_KEY;


        // Stops at the end of the input, so a short record leaves later fields as zero bytes and
        // flag as 0. For example, with only 10 bytes after pos, both versions and the flag are
        // filled, plus 5 of the 6 random bytes, and the whole auth key stays zero.
        for (int i = 0; i < length && i + pos < bytes.length; i++) {
            if (i < LENGTH_DEVIVE_VERSION) {
                deviceVersion[i] = bytes[i + pos];
            } else if (i < LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION) {
                protocalVersion[i - LENGTH_DEVIVE_VERSION] = bytes[i + pos];
            } else if (i < LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION + LENGTH_FLAG) {
                // Stores a signed byte, so a raw 0xFF becomes -1.
                flag = bytes[i + pos];
            } else if (i < (LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION +
                    LENGTH_FLAG + LENGTH_RANDOM)) {
                // Index 5 of the record maps to random[0] and index 10 to random[5].
                random[i - (LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION +
                        LENGTH_FLAG)] = bytes[i + pos];
            } else if (i < (LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION +
                    LENGTH_FLAG + LENGTH_RANDOM + LENGTH_AUTH_KEY)) {
                // Index 11 of the record maps to authKey[0] and index 42 to authKey[31].
                authKey[i - (LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION +
                        LENGTH_FLAG + LENGTH_RANDOM)] = bytes[i + pos];
            }
        }

    }

    public byte[] getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceVersionString() {
        return ByteFormatUtil.parseVersion(deviceVersion);
    }

    public void setDeviceVersion(byte[] deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public byte[] getProtocalVersion() {
        return protocalVersion;
    }

    public String getProtocalVersionString() {
        return ByteFormatUtil.parseVersion(protocalVersion);
    }

    public void setProtocalVersion(byte[] protocalVersion) {
        this.protocalVersion = protocalVersion;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    public String getAuthKeyString() {
        // toString prints this HexCodec string next to ByteFormatUtil's hex of the same raw bytes.
        return HexCodec.bytesToString(getAuthKey());
    }

    @Override
    public String toString() {
        return "BLEDevInfoBean{" +
                "deviceVersion=" + getDeviceVersionString() +
                ", protocalVersion=" + getProtocalVersionString() +
                ", flag=" + flag +
                ", random=" + ByteFormatUtil.toHexString(getRandom()) +
                ", authKey=" + getAuthKeyString() +
                ", raw authKey=" + ByteFormatUtil.toHexString(getAuthKey()) +
                '}';
    }

}
