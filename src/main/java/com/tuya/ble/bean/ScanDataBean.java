/*
 * Reads fixed offsets of raw advertisement bytes. Index 2 is the connect flag, indices 5 and 6 are
 * the UUID, and the top bit of index 9 is the bind flag. From index 9 onward come 2 client id
 * bytes, 8 product id bytes and 16 device id bytes. BLEConfigDevBean builds it only for data of at
 * least 27 bytes, which covers every fixed index read here.
 */
package com.tuya.ble.bean;

import unnamed.ByteArrayNumberUtil;
import unnamed.HexCodec;

public class ScanDataBean {
    /**
     * 是否已经绑定该设备
     */
    private static final int LENGTH_BIND_FLAG = 0;

    /**
     * 客户端 id
     */
    private static final int LENGTH_CLIENT_ID = 2;

    /**
     * 设备唯一标识
     */
    private static final int LENGTH_DEVICE_ID = 16;

    /**
     * 产品唯一标识
     */
    private static final int LENGTH_PRODUCT_ID = 8;

    /**
     * UUID
     */
    private static final int LENGTH_UUID = 2;


    /**
     * 连接标志
     */
    int leConnectFlag;

    /**
     * 是否已经绑定该设备
     */
    int bindFlag = 0;

    /**
     * 客户端 id
     */
    int clientId;

    /**
     * pid
     */
    byte[] productId;

    /**
     * devId
     */
    byte[] devUuId;

    /**
     * uuId
     */
    byte[] uuid;

    public ScanDataBean(byte[] bytes) {
        leConnectFlag = bytes[2];
        uuid = new byte[LENGTH_UUID];
        uuid[0] = bytes[5];
        uuid[1] = bytes[6];
        // Shifting the signed byte right keeps its sign, so the mask is needed. For example, 0x80
        // gives -128 >> 7 = -1, and & 0x01 gives 1. Byte 9 is also the first client id byte.
        bindFlag = (bytes[9] >> 7) & 0x01;
        byte[] clientIdBytes = new byte[LENGTH_CLIENT_ID];

        productId = new byte[LENGTH_PRODUCT_ID];

        devUuId = new byte[LENGTH_DEVICE_ID];

        // Fields end at index 34, and later bytes are ignored. With exactly 27 bytes, indices 9 to
        // 26 fill the client id, all 8 product id bytes and only 8 of the 16 device id bytes, so
        // the rest stay zero.
        for (int i = 9; i < bytes.length; i++) {
            int index = i - 9;
            if (index < LENGTH_CLIENT_ID) {
                clientIdBytes[index] = bytes[i];
            } else if (index < LENGTH_CLIENT_ID + LENGTH_PRODUCT_ID) {
                productId[index - LENGTH_CLIENT_ID] = bytes[i];
            } else if (index < (LENGTH_CLIENT_ID + LENGTH_PRODUCT_ID +
                    LENGTH_DEVICE_ID)) {
                devUuId[index - (LENGTH_CLIENT_ID + LENGTH_PRODUCT_ID)] = bytes[i];
            }
        }
        // Combines the two client id bytes with ByteArrayNumberUtil.toInt, the same helper getUUID
        // uses.
        clientId = ByteArrayNumberUtil.toInt(clientIdBytes);
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public byte[] getDevUuId() {
        return devUuId;
    }

    public void setDevUuId(byte[] devUuId) {
        this.devUuId = devUuId;
    }

    public String getProductIdString() {
        return HexCodec.bytesToString(getProductId());
    }

    public String getDevUuIdString() {
        String string = HexCodec.bytesToString(getDevUuId());
        return string;
    }

    public boolean hasBind() {
        // True only when the top bit of byte 9 was set.
        return bindFlag == 1;
    }

    public int getUUID() {
        return ByteArrayNumberUtil.toInt(uuid);
    }


    @Override
    public String toString() {
        return "ScanDataBean{" +
                "clientId=" + clientId +
                ", bindFlag=" + bindFlag +
                ", productId=" + getProductIdString() +
                ", devUuId=" + getDevUuIdString() +

                '}';
    }
}
