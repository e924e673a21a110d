/*
 * Holder for one displayable message row: icon, text, time, id, action link, display mode and
 * whether the row is chosen. Fields are package-private so the media subclasses share them;
 * getters serve IDisplayableItem and setters fill the row.
 */
package unnamed;

import com.tuya.smart.personal.base.item.IDisplayableItem;

public class SimpleDisplayableItem implements IDisplayableItem {
    String iconUrl;
    String message;
    String time;
    String id;
    String actionUrl;
    /**
     * New items start in NORMAL mode and unchosen until setMode or setChoose changes them.
     */
    MODE mode = MODE.NORMAL;
    boolean chosen = false;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    @Override
    public void setMode(MODE mode) {
        this.mode = mode;
    }

    @Override
    public void setChoose(boolean isChoose) {
        chosen = isChoose;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean isChoose() {
        return chosen;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public MODE getMode() {
        return mode;
    }
}
