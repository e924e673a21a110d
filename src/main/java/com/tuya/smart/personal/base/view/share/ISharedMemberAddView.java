/*
 * Reads and writes the typed mobile, shows a country with its dialling code, and can go back.
 */
package com.tuya.smart.personal.base.view.share;

public interface ISharedMemberAddView {
    String getMobile();

    void setMobile(String mobile);

    void setCountry(String countryName, String phoneCode);

    void onBackPressed();
}
