/*
 * Holds the settings for one mesh provisioning run in a single mutable object whose setters each
 * store one value and return the same instance, so calls can be chained. Nothing is validated or
 * copied: getters return exactly what was set, or null (and 100 for the timeout) when a setter was
 * never called. WifiConfigModel reads only the Wi-Fi name and password from it, once, in its
 * constructor, so later changes to those two fields do not reach a model that already exists.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.List;

/**
 * 配网的数据 配置
 */
public class ActivatorBuilder2 {

    private String meshName;
    private String meshPassword;
    /**
     * The list reference is kept as passed, so changes the caller makes to that list afterwards
     * are seen through getSearchDeviceBeans.
     */
    private List<SearchDeviceBean> searchDeviceBeans;
    private ITuyaBlueMeshActivatorListener listener;
    /**
     * Default used when setTimeOut is never called; unlike SearchBuilder, the setter here stores
     * the value unchanged, with no seconds-to-milliseconds conversion.
     */
    private int timeOut = 100;
    private String meshId;
    private String uuid;
    private String version;
    /**
     * Stays null unless set; WifiConfigModel.checkSsid reports result 20 with code 13007 when this
     * is null or empty.
     */
    private String wifiSsid;
    private String wifiPassword;

    public String getMeshName() {
        return meshName;
    }

    /**
     * Mesh 网关名字
     *
     * @param meshName 网关名字
     * @return this
     */
    public ActivatorBuilder2 setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public String getMeshPassword() {
        return meshPassword;
    }

    /**
     * Mesh 网关 密码
     *
     * @param meshPassword 密码
     * @return this
     */
    public ActivatorBuilder2 setMeshPassword(String meshPassword) {
        this.meshPassword = meshPassword;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * 超时时间
     *
     * @param timeOut 超时时间
     * @return this
     */
    public ActivatorBuilder2 setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaBlueMeshActivatorListener getListener() {
        return listener;
    }

    /**
     * 配网回调接口
     *
     * @param iTuyaBlueMeshActivator see{@link ITuyaBlueMeshActivatorListener}
     * @return this
     */
    public ActivatorBuilder2 setListener(ITuyaBlueMeshActivatorListener iTuyaBlueMeshActivator) {
        this.listener = iTuyaBlueMeshActivator;
        return this;
    }

    public String getMeshId() {
        return meshId;
    }

    /**
     * 设备meshId
     */
    public ActivatorBuilder2 setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public List<SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ActivatorBuilder2 setSearchDeviceBeans(List<SearchDeviceBean> mSearchDeviceBeans) {
        this.searchDeviceBeans = mSearchDeviceBeans;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ActivatorBuilder2 setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ActivatorBuilder2 setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    /**
     * wifi名字
     */
    public ActivatorBuilder2 setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    /**
     * wifi 密码
     */
    public ActivatorBuilder2 setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }
}
