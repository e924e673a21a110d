/*
 * Plain holder of the account's nickname, picture and time-zone id; all three are strings, null
 * until set, with no checks.
 */
package com.syteno.stencil.bean;

/**
 * The account's details the cloud keeps beside the login: nickname, picture and time zone.
 */
public class UserExBean {
    private String nickName;
    private String headPic;
    /**
     * Kept as a string id exactly as given; nothing here turns it into a time zone or checks it.
     */
    private String timezoneId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
