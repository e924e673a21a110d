/*
 * Holds one scene entry for the home list: title, icon resource id, icon URL, scene id, a
 * selection flag and the scene request bean behind it.
 */
package unnamed;

import com.syteno.stencil.bean.SceneReqBean;

public class HomeItemSceneUiBean {
    private String sceneId;
    private String iconUrl;
    /**
     * 图标 资源文件
     */
    private int iconId;
    private String title;

    /**
     * Null until setSceneReq is called.
     */
    private SceneReqBean sceneReq;

    /**
     * 是否处于选择状态
     */
    private boolean selected = false;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        // Prints sceneId under the key id, along with icon URL and title; icon id, selection flag
        // and scene request are left out.
        return "HomeItemSceneUiBean{" +
                "id='" + sceneId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public SceneReqBean getSceneReq() {
        return sceneReq;
    }

    public void setSceneReq(SceneReqBean sceneReq) {
        this.sceneReq = sceneReq;
    }
}
