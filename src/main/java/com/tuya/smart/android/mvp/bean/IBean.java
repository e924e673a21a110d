package com.tuya.smart.android.mvp.bean;

/**
 * Marks a plain data bean.
 */
public interface IBean {
}
