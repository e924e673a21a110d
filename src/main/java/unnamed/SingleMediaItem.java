/*
 * Displayable message item that carries one media entry on top of the fields of
 * SimpleDisplayableItem.
 */
package unnamed;

import com.tuya.smart.personal.base.bean.MessageMediaBean;

public class SingleMediaItem extends SimpleDisplayableItem {
    MessageMediaBean mediaBean;

    public MessageMediaBean getMediaBean() {
        return mediaBean;
    }

    public void setMediaBean(MessageMediaBean messageMediaBean) {
        mediaBean = messageMediaBean;
    }
}
