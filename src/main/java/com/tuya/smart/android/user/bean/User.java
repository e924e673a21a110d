/*
 * Bean that TuyaSmartUserManager stores whole as fastjson text and reads back on a later start.
 * fastjson goes through the getter and setter pairs, so a new field needs both to survive a
 * restart. Every field is null until the cloud's reply or a setter fills it.
 */
package com.tuya.smart.android.user.bean;

/**
 * The logged-in user as the cloud gives it at login: ids, session id, profile and region domain.
 */
public class User {
    private String uid;
    /**
     * isLogin treats a null or empty sid as no session.
     */
    private String sid;
    private String username;
    private String nickName;
    private String mobile;
    private String email;
    private String phoneCode;
    private String headPic;
    /**
     * Set from the login reply; updateTimeZone changes it only on the cloud.
     */
    private String timezoneId;
    /**
     * Nested object, written and read together with the user.
     */
    private Domain domain;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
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

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}
