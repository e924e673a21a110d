/*
 * Extends BlueMeshBean with product id, status, MAC address, vendor id and session key fields, and
 * can be seeded from an existing BlueMeshBean.
 */
package unnamed;

import com.tuya.smart.sdk.bean.BlueMeshBean;

public class MeshDeviceBean extends BlueMeshBean {

    private String productId;
    private int status;
    private String macAdress;
    private int vendorId;

    public void setStatus(int status){
        this.status = status;
    }

    public String getMacAddress() {
        return macAdress;
    }

    public void setMacAddress(String macAdress) {
        this.macAdress = macAdress;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }


    /**
     * Stored by reference, so later changes to the caller's array show through getSessionKey.
     */
    private byte[] sessionKey;

    public void setSessionKey(byte[] sessionKey){
        this.sessionKey = sessionKey;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }


    public MeshDeviceBean(){}
    /**
     * Copies seven base fields; product id, status, MAC, vendor id and session key keep their
     * defaults of null or 0 until set.
     */
    public MeshDeviceBean(BlueMeshBean tuyaBaseBleBean){
        this.setMeshId(tuyaBaseBleBean.getMeshId());
        this.setCode(tuyaBaseBleBean.getCode());
        this.setPassword(tuyaBaseBleBean.getPassword());
        this.setShare(tuyaBaseBleBean.isShare());
        this.setLocalKey(tuyaBaseBleBean.getLocalKey());
        this.setName(tuyaBaseBleBean.getName());
        this.setPv(tuyaBaseBleBean.getPv());
    }

    public void setProductId(String productId){
        this.productId = productId;
    }
}
