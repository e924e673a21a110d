/*
 * Carries the display state of one home list entry: identity, title, online and sharing flags,
 * icon URL, switch state, expansion flags and the device beans listed under it. Accessors read and
 * write the fields directly with no checks or copies, so the list passed to setDeviceUiBeanList is
 * the same object getDeviceUiBeanList returns. isGroup derives group-ness from the id's prefix
 * rather than from a stored flag.
 */
package unnamed;

import java.util.List;

/**
 * function：Home 列表项的 UI 数据 bean
 */
public class HomeItemUiBean {
    private String id;
    private String title;
    private boolean isOnline;
    private boolean isNeedTripOut;
    private boolean isShared;
    private String  iconUrl;
    private boolean wifiOnline;
    private int switchStatus = 0;
    private boolean isShowAllSubItems = false;
    private boolean isShowAllInfo = false;
    private boolean isMesh = false;
    /**
     * Null until setDeviceUiBeanList is called, so readers must handle a null list.
     */
    private List<HomeItemDeviceUiBean> deviceUiBeanList;
    private List<Object> sceneUiBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isNeedTripOut() {
        return isNeedTripOut;
    }


    public List<HomeItemDeviceUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<HomeItemDeviceUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }
    public List<Object> getSceneUiBeanList() {
        return sceneUiBeanList;
    }


    public boolean isShared() {
        return isShared;
    }

    public boolean isWifiOnline() {
        return wifiOnline;
    }

    public void setWifiOnline(boolean wifiOnline) {
        this.wifiOnline = wifiOnline;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowAllSubItems() {
        return isShowAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }

    public boolean isGroup() {
        // Needs a non-null id, or a NullPointerException is thrown. The match is case-sensitive
        // and anchored at the start: "group-12" is a group, while "GROUP-12" and "12group-" are
        // not.
        return getId().startsWith("group-");
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isMesh() {
        return isMesh;
    }

    public void setMesh(boolean mesh) {
        isMesh = mesh;
    }

    @Override
    public String toString() {
        // Lists the nested device beans through their own toString; a null list prints as null.
        return "HomeItemUIBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isOnline=" + isOnline +
                ", isNeedTripOut=" + isNeedTripOut +
                ", isShared=" + isShared +
                ", switchStatus=" + switchStatus +
                ", isShowAllSubItems=" + isShowAllSubItems +
                ", isShowAllInfo=" + isShowAllInfo +
                ", iconUrl='" +iconUrl + '\'' +
                ", isMesh=" + isMesh +
                ", deviceUiBeanList=" + deviceUiBeanList +
                ", sceneUiBeanList=" + sceneUiBeanList +
                '}';
    }

}
