/*
 * Carries a timer, the device or group it belongs to and its settable data points from one screen
 * to another through an Android Parcel. writeToParcel writes mode, gwId, devId, groupId, the timer
 * bean and the dp list in one fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Outside that round trip the class is a plain bean whose setters
 * store what they are given.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * A timer handed to the screen that sets it: new (mode 0) or existing (mode 1), with the device
 * (or group) it belongs to and the data points it can set.
 */
public class AlarmTimerWrapperBean implements Parcelable {
    private int mode;
    private String gwId;
    private String devId;
    private long groupId;
    private AlarmTimerBean alarmTimerBean;
    private List<AlarmDpBean> alarmDpBeanList;

    public AlarmTimerWrapperBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order on one
     * side alone shifts every later read onto the wrong field.
     */
    protected AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        gwId = in.readString();
        devId = in.readString();
        groupId = in.readLong();
        // The loader of AlarmTimerBean is passed so that Android can find the class when it
        // rebuilds the nested parcelable.
        alarmTimerBean = in.readParcelable(AlarmTimerBean.class.getClassLoader());
        // The dp list crosses as JSON text, because AlarmDpBean is not Parcelable. parseArray
        // builds new objects, so the receiving side never shares the sender's list.
        alarmDpBeanList = JSON.parseArray(in.readString(), AlarmDpBean.class);
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel. It hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing written into the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(gwId);
        dest.writeString(devId);
        dest.writeLong(groupId);
        dest.writeParcelable(alarmTimerBean, flags);
        // The list is written as a JSON string, matching the parseArray read in the constructor.
        dest.writeString(JSON.toJSONString(alarmDpBeanList));
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }
}
