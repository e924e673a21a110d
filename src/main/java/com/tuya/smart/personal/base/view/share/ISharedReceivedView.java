/*
 * Gets the people as PersonBean rows through updateList, alongside finishLoad and reloadBaseView.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.ArrayList;

public interface ISharedReceivedView {
    void finishLoad();

    void updateList(ArrayList<PersonBean> list);

    void reloadBaseView();
}
