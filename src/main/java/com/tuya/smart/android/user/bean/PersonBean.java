/*
 * Plain bean for a person in cloud lists, with the default no-argument constructor and a getter
 * and setter for each field, so a JSON mapper can fill it field by field. Unset strings stay null
 * and the id stays 0.
 */
package com.tuya.smart.android.user.bean;

/**
 * Another user as the cloud lists them, e.g. a member a device is shared with: relation id, name,
 * account, mobile and head picture.
 */
public class PersonBean {
    /**
     * An int, unlike the string uid of User.
     */
    private int id;
    private String name;
    private String username;
    private String mobile;
    private String mname;
    private String headPic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
