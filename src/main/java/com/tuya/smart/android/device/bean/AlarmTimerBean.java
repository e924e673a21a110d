/*
 * Parcelable timer record. The protected Parcel constructor and writeToParcel move the six fields
 * in the same order, so a bean survives being passed between Android components. Fields that are
 * never set keep their defaults.
 */
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A timer: at time (HH:mm) on the days of loops (seven '0'/'1', Sunday first; all '0' runs once)
 * it sends value (JSON of dp id to value) while status is 1. id is the cloud's number of the timer;
 * a device task's timers carry their timer id in groupId.
 */
public class AlarmTimerBean implements Parcelable {
    private int id;
    private String groupId;
    /**
     * Seven zeros by default, so a new timer runs once unless days are set.
     */
    private String loops = "0000000";
    private String time;
    private String value;
    /**
     * New timers start enabled (1); setStatus(0) turns one off.
     */
    private int status = 1;

    public AlarmTimerBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, groupId, loops, time,
     * value, status. Changing one order without the other shifts every later field.
     */
    protected AlarmTimerBean(Parcel in) {
        id = in.readInt();
        groupId = in.readString();
        loops = in.readString();
        time = in.readString();
        value = in.readString();
        status = in.readInt();
    }

    /**
     * Lets Parcel rebuild single beans and arrays of them; newArray gives an array of null slots.
     */
    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(groupId);
        dest.writeString(loops);
        dest.writeString(time);
        dest.writeString(value);
        dest.writeInt(status);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
