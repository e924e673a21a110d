/*
 * Holds the display data for one home screen scene item: a title with description text and colour,
 * scene id, code, image URL and a local icon resource id.
 */
package unnamed;

import android.graphics.Color;

/**
 * 首页场景item的实体信息
 */
public class SceneItemBean {

    /**
     * Has a getter but no setter, so every instance reports 1.
     */
    private int locationType = 1;

    private String title;

    private String titleDescribe;
    private int locationMode = -1;
    /**
     * The description colour is a packed ARGB int and starts as opaque black.
     */
    private int describeColor = Color.BLACK;


    private String sceneId;

    private String sceneUrl;
    /**
     * 场景的CODE
     */
    private String sceneCode;
    /**
     * 按钮icon的图标，是本地图标
     */
    private int sceneResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleDescribe() {
        return titleDescribe;
    }

    public void setTitleDescribe(String titleDescribe) {
        this.titleDescribe = titleDescribe;
    }

    public int getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public int getSceneResId() {
        return sceneResId;
    }

    public void setSceneResId(int sceneResId) {
        this.sceneResId = sceneResId;
    }

    public String getSceneUrl() {
        return sceneUrl;
    }

    public void setSceneUrl(String sceneUrl) {
        this.sceneUrl = sceneUrl;
    }
}
