/*
 * Data holder for one push message: type selects the notify class, id must be non-empty for
 * dispatch, title and content fill the notification, link sets the tap target, and extras carry
 * flags and a url.
 */
package unnamed;

import com.tuya.smart.android.mvp.bean.IBean;

import java.util.Map;

public class PushBean implements IBean {
    private String type;
    private String id;
    private String title;
    private String content;
    /**
     * The notify classes read values by key and cast show, shake and media to Integer and url to
     * String, so each value must be stored with that type.
     */
    public Map<String, Object> extras;
    private String link;
    private String devId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
