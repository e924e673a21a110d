/*
 * Adds showing a mobile number and nickname to ISelectShareDevsView.
 */
package com.tuya.smart.personal.base.view.share;

public interface IShareUserInfoView extends ISelectShareDevsView {
    void setMobileAndNickname(String mobile, String name);
}
