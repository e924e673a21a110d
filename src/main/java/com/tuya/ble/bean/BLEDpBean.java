/*
 * Parses one data point from a frame as an id byte, a type byte, an unsigned length byte and the
 * payload. It then converts the payload into a Java value according to its type, and enum values
 * are resolved against a schema's range list. getAllBeanLen reports the bytes consumed, so a
 * caller can advance pos to the next data point.
 */
package com.tuya.ble.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.syteno.stencil.bean.EnumSchemaExBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ByteArrayNumberUtil;
import unnamed.ByteFormatUtil;
import unnamed.HexCodec;

public class BLEDpBean {
    /**
     * 设备DPID
     */
    int id;
    /**
     * DP의TYPE
     */
    int type;
    /**
     * DP 数据长度
     */
    int len;

    /**
     * DP 数据
     */
    byte[] data;

    /**
     * 从数据帧的指定位置解析 DP
     */
    public BLEDpBean(byte[] bytes, int pos) {
        // The id and type are read as signed bytes. The caller must supply at least three header
        // bytes at pos.
        setId(bytes[pos]);
        setType(bytes[pos + 1]);
        // The length byte is read unsigned and clamped to what remains after the 3-byte header.
        // For example, a declared length of 200 with 10 bytes left gives len 10, so arraycopy
        // never reads past the array.
        int available = Math.max(0, bytes.length - (pos + 3));
        setLen(Math.min(bytes[pos + 2] & 0xFF, available));
        data = new byte[getLen()];
        System.arraycopy(bytes, pos + 3, data, 0, getLen());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * id + type + len + data 长度
     */
    public int getAllBeanLen() {
        // Adds the 3 header bytes to the clamped payload length, so it matches the bytes actually
        // consumed.
        return getLen() + 3;
    }

    @Override
    public String toString() {
        return "DpBean{" +
                "id=" + id +
                ", type=" + type +
                ", len=" + len +
                ", data=" + ByteFormatUtil.toHexString(data) +
                '}';
    }

    /**
     * 获取 除enum外的dp의 data原生값
     */
    public Object getDpValueExceptEnum() {
        Object obj = null;
        // Type 1 gives a boolean (true if the first byte is non-zero, false if empty). Type 2 goes
        // through ByteArrayNumberUtil and type 3 through HexCodec. Type 5 gives the first byte as
        // a signed int, or null when empty. Type 4, and any unknown type, gives null here.
        switch (type) {
            case 2:
                obj = ByteArrayNumberUtil.toNumber(data);
                break;
            case 3:
                obj = HexCodec.bytesToString(data);
                break;
            case 4:
                break;
            case 1:
                obj = data.length > 0 && data[0] != 0;
                break;
            case 5:
                if (data.length > 0) {
                    obj = (int) data[0];
                }
                break;
        }
        return obj;
    }

    /**
     * 获取 ENUM
     */
    public Object getDpValueEnum(SchemaBean schemaBean) {
        Object obj = null;
        // Only a type 4 value with payload and a schema typed "enum" is resolved. The schema's
        // property JSON is parsed with fastjson into EnumSchemaExBean to get its range.
        if(type == 4 && data.length > 0 && schemaBean!=null&&schemaBean.getSchemaType().equals("enum")) {
            EnumSchemaExBean tempBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
            List rangeList=new ArrayList();
            rangeList.addAll(tempBean.getRange());
            // The index is the signed first byte, so values of 128 and above turn negative and
            // fail the range check, giving null. For example, data[0] = 2 with range [a, b, c]
            // returns c.
            int index=data[0];
            if(index>=0&&index<rangeList.size()){
                obj=rangeList.get(index);
            }
        }
        return obj;
    }
}
