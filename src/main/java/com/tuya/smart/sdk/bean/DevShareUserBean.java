/*
 * Plain holder for one share member, filled field by field through its setters with no checks, so
 * any field may be null or zero until set.
 */
package com.tuya.smart.sdk.bean;

/**
 * A member a device or group is shared with: the id of the share relation, the member's name, account
 * and head picture.
 */
public class DevShareUserBean {
    /**
     * The share relation's own id, distinct from username, which identifies the member's account.
     */
    private long id;
    private String name;
    private String username;
    private String headPic;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
