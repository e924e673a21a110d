package com.tuya.smart.android.device.bean;

import com.tuya.smart.sdk.bean.GroupBean;

/**
 * A group as the cloud's device lists answer it: the GroupBean's fields.
 */
public class GroupRespBean extends GroupBean {
}
