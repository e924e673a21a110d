/*
 * Holds the display data for one device item: title, status text, icon font string, online flag,
 * switch state and a color index, with plain getters and setters. DeviceListAdapter reads these to
 * set the item's texts, colors and clickability.
 */
package unnamed;

public class HomeItemDeviceUiBean {
    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    /**
     * When false, DeviceListAdapter shows the item in disabled colors and makes it non-clickable.
     */
    boolean isOnline;
    /**
     * DeviceListAdapter treats only 0 and 1 as active; any other value gives the disabled colors.
     */
    int switchStatus;
    /**
     * Selects an icon color by position; only values within the theme's color table, four entries,
     * change the item's colors.
     */
    int index;
    private boolean checked = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String toString() {
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                '}';
    }

}
