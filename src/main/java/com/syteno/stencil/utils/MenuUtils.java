/*
 * Flattens groups of IMenuBean entries into one list of MenuBean rows. Each row copies title,
 * subtitle, subtitle colour, target, tag and switch mode from its entry and keeps the entry itself
 * as the row's data. A divider row goes in before a group whenever rows have already been added,
 * so groups [[a, b], [c]] give a, b, divider, c.
 */
package com.syteno.stencil.utils;

import android.text.SpannedString;
import android.text.TextUtils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * Turns groups of menu entries into the rows a menu list shows, a divider row between groups.
 */
public class MenuUtils {

    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> groups) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        for (ArrayList<IMenuBean> group : groups) {
            // An empty first group adds no divider, because nothing has been added yet; a later
            // empty group still adds one.
            if (!menus.isEmpty()) {
                MenuBean divider = new MenuBean();
                divider.setDivider(true);
                menus.add(divider);
            }
            for (IMenuBean bean : group) {
                MenuBean menu = new MenuBean();
                menu.setTitle(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getSubTitle())) {
                    menu.setSubTitle(new SpannedString(bean.getSubTitle()));
                }
                menu.setSubTitleColor(bean.getSubTitleColor());
                menu.setUri(bean.getTarget());
                menu.setTag(bean.getTag());
                menu.setSwitchMode(bean.getSwitchMode());
                menu.setData(bean);
                menus.add(menu);
            }
        }
        return menus;
    }
}
