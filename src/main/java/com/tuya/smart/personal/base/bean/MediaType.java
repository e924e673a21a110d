/*
 * Three attachment kinds; nothing in this enum decides which one applies.
 */
package com.tuya.smart.personal.base.bean;

/**
 * What a message attachment is: a picture, a video, or neither (no path).
 */
public enum MediaType {
    PIC, VIDEO, NA
}
