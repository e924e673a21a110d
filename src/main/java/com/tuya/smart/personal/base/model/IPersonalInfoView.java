/*
 * The rows come as MenuBean, a new nickname and a picture address are passed as strings, and
 * onLogout gets a message.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The profile screen: its rows, renaming, logging out and the user's picture.
 */
public interface IPersonalInfoView {
    void updateItemList(ArrayList<MenuBean> menus);

    void reNickName(String nickName);

    void onLogout(String message);

    void updateHeadPic(String headPic);
}
