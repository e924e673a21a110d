package com.syteno.stencil.bean;

/**
 * The data a menu row carries beside its texts.
 */
public class IMenuBean {
}
