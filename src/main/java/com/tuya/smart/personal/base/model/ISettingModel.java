/*
 * loadPushStatus returns nothing, while the language list, its index, the rows and the cache
 * folder paths are read back directly.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings: push status, languages, cache folders and the rows.
 */
public interface ISettingModel {
    void loadPushStatus();

    String[] getLangs();

    int getLangIndex();

    void setLangIndex(int index);

    void setPushEnabled(boolean open);

    List<MenuBean> getMenuList();

    List<String> getCacheDirs();
}
