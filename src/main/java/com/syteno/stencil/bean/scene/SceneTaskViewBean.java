/*
 * Builds rows of the scene page through static factories. addSceneTaskTitle makes a title row with
 * viewType 0, and addSceneTaskBody makes a scene row with viewType 1; the subtitle form first
 * builds the plain row and then adds the subtitle. isTaskTitle and isTaskBody read viewType back
 * to tell the two kinds apart.
 */
package com.syteno.stencil.bean.scene;

import com.syteno.stencil.bean.SceneReqBean;

/**
 * A row of the scene page: a title row, or a scene (title, subtitle and its colour, icon, the scene;
 * no scene for the row that creates one).
 */
public class SceneTaskViewBean {
    private int viewType;
    private String title;
    private String subTitle;
    /**
     * Starts at -1, not 0, and no factory changes it; a colour comes only from the setter.
     */
    private int subTitleColor = -1;
    private String icon;
    private SceneReqBean sceneReqBean;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public SceneReqBean getSceneReqBean() {
        return sceneReqBean;
    }

    public void setSceneReqBean(SceneReqBean sceneReqBean) {
        this.sceneReqBean = sceneReqBean;
    }

    public static SceneTaskViewBean addSceneTaskBody(String title, String subTitle, String icon, SceneReqBean req) {
        // Builds the plain row first and then sets subTitle, so both forms give the same viewType
        // and the same other fields.
        SceneTaskViewBean bean = addSceneTaskBody(title, icon, req);
        bean.subTitle = subTitle;
        return bean;
    }

    public static SceneTaskViewBean addSceneTaskBody(String title, String icon, SceneReqBean req) {
        SceneTaskViewBean bean = new SceneTaskViewBean();
        bean.viewType = 1;
        bean.title = title;
        bean.icon = icon;
        bean.sceneReqBean = req;
        return bean;
    }

    /**
     * viewType stays at its default of 0, so isTaskTitle is true, and icon and the scene stay
     * null.
     */
    public static SceneTaskViewBean addSceneTaskTitle(String title) {
        SceneTaskViewBean bean = new SceneTaskViewBean();
        bean.title = title;
        return bean;
    }

    /**
     * A viewType other than 0 or 1, set through setViewType, makes both this test and isTaskTitle
     * false.
     */
    public boolean isTaskBody() {
        return viewType == 1;
    }

    public boolean isTaskTitle() {
        return viewType == 0;
    }
}
