/*
 * Implemented by PersonalCenterFragment. updateHeadPic takes no argument, because the picture is
 * read there from the logged-in user.
 */
package com.tuya.smart.personal.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre: the user's names, picture and menu.
 */
public interface IPersonalCenterView {
    void setNickName(String nickName);

    void setUserName(String userName);

    void updateViewWithAdapter(ArrayList<MenuBean> menus);

    void updateHeadPic();
}
