/*
 * The list overload hands over ShareDevsFacadeBean rows, and setShareNew passes one flag.
 */
package com.tuya.smart.personal.base.view.share;

import com.syteno.stencil.bean.share.ShareDevsFacadeBean;

import java.util.List;

public interface ISelectShareDevsView {
    void updateShareDevsList(List<ShareDevsFacadeBean> list);

    /** Shows the rows again after a row's bean changed. */
    void updateShareDevsList();

    void setShareNew(boolean shareNew);
}
