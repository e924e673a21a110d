/*
 * Holds a whole scene: its identity, its display fields, and two lists, the actions
 * (SceneTaskReqBean) and the conditions (ConditionReqBean). The lists are stored and returned as
 * given, so edits made through a getter change this scene, and either list may be null until set.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A scene as the cloud keeps it: id (empty until saved), code (set for a default scene), name,
 * its icons, its device actions and its conditions.
 */
public class SceneReqBean {
    /**
     * Stays unset until the scene is saved, so an empty id marks a scene that is new rather than
     * one that already exists.
     */
    private String id;
    private String code;
    private String name;
    private String subTitle;
    private String editIcon;
    private String displayIcon;
    private List<SceneTaskReqBean> actions;
    private List<ConditionReqBean> conditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getEditIcon() {
        return editIcon;
    }

    public void setEditIcon(String editIcon) {
        this.editIcon = editIcon;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public List<SceneTaskReqBean> getActions() {
        return actions;
    }

    public void setActions(List<SceneTaskReqBean> actions) {
        this.actions = actions;
    }

    public List<ConditionReqBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionReqBean> conditions) {
        this.conditions = conditions;
    }
}
