/*
 * Event object with a device id and its online state, built and posted on the SDK event bus by
 * BleDeviceSaver.
 */
package unnamed;

public class BleLinkEventModel {
    String devId;
    boolean online;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "BLELinkEventModel{" +
                "devId='" + devId + '\'' +
                ", isOnline=" + online +
                '}';
    }
}
