/*
 * Holds one scan result: its name, signal strength and address, plus parsed advertisement data
 * when the raw bytes are long enough. The bind status is derived entirely from that parsed data.
 * Equality and hashing use only the address, so repeated sightings of the same device compare
 * equal even when their rssi or name differ.
 */
package com.tuya.ble.bean;

public class BLEConfigDevBean {
    /**
     * 扫描出的名字
     */
    public String deviceName;
    /**
     * 扫描出的信号强度
     */
    public int rssi;
    /**
     * 扫描出的蓝牙地址
     */
    public String address;
    /**
     * 解析后的广播数据
     */
    private ScanDataBean scanDataBean;
    /**
     * 蓝牙配置扩展信息
     */
    private BLEConfigExBean bleConfigExBean;
    /**
     * 不是支持的设备
     */
    public static final int BIND_STATUS_NOT_TUYA_DEVICE = 0;
    /**
     * 永久绑定
     */
    public static final int BIND_STATUS_ALWAYS_BIND = 1;
    /**
     * 等待绑定
     */
    public static final int BIND_STATUS_WAIT_BIND = 2;

    public BLEConfigDevBean(String deviceName, String address, int rssi, byte[] data) {

        setDeviceName(deviceName);
        setRssi(rssi);
        setAddress(address);
        // Data that is null or shorter than 27 bytes leaves scanDataBean null. isTuyaDevice then
        // returns false, and getBindStatus returns BIND_STATUS_NOT_TUYA_DEVICE.
        if (data != null && data.length >= 27) {
            scanDataBean = new ScanDataBean(data);
        }
    }

    /**
     * The setters assign references, so the copy shares the same scanDataBean and bleConfigExBean
     * objects with the original.
     */
    public Object cloneObj() {
        BLEConfigDevBean deviceBean = new BLEConfigDevBean();
        deviceBean.setAddress(address);
        deviceBean.setDeviceName(deviceName);
        deviceBean.setBleConfigExBean(bleConfigExBean);
        deviceBean.setScanDataBean(scanDataBean);
        deviceBean.setRssi(rssi);
        return deviceBean;
    }

    private BLEConfigDevBean() {
    }

    public boolean isTuyaDevice() {
        // Requires parsed data whose two UUID bytes, combined by ByteArrayNumberUtil.toInt, equal
        // 418.
        return scanDataBean != null && scanDataBean.getUUID() == 418;
    }

    /**
     * 获取绑定状态
     */
    public int getBindStatus() {
        if (!isTuyaDevice()) {
            return BIND_STATUS_NOT_TUYA_DEVICE;
        } else {
            // Uses the top bit of advertisement byte 9 (see ScanDataBean). When it is set the
            // result is BIND_STATUS_ALWAYS_BIND, otherwise BIND_STATUS_WAIT_BIND.
            return scanDataBean.hasBind() ? BIND_STATUS_ALWAYS_BIND : BIND_STATUS_WAIT_BIND;
        }
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ScanDataBean getScanDataBean() {
        return scanDataBean;
    }

    public void setScanDataBean(ScanDataBean scanDataBean) {
        this.scanDataBean = scanDataBean;
    }

    public BLEConfigExBean getBleConfigExBean() {
        return bleConfigExBean;
    }

    public void setBleConfigExBean(BLEConfigExBean bleConfigExBean) {
        this.bleConfigExBean = bleConfigExBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BLEConfigDevBean bleDevBean = (BLEConfigDevBean) o;
        // Compares only the addresses, which keeps equals consistent with hashCode.
        return address.equals(bleDevBean.address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return "BLEDevBean{" +
                "deviceName='" + deviceName + '\'' +
                ", rssi='" + rssi + '\'' +
                ", address='" + address + '\'' +
                ", scanDataBean=" + scanDataBean +
                ", bleConfigBean=" + bleConfigExBean +
                '}';
    }
}
