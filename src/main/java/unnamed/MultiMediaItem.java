/*
 * Displayable message item that carries a list of media entries on top of the fields of
 * SimpleDisplayableItem.
 */
package unnamed;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

import java.util.List;

public class MultiMediaItem extends SimpleDisplayableItem {
    List<MessageMediaBean> mediaList;

    public List<MessageMediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MessageMediaBean> mediaList) {
        this.mediaList = mediaList;
    }
}
