package com.tuya.luncherwidget.bean;

/**
 * A tile as the widget's service keeps it, with the switch dp its taps set.
 */
public class WidgetDataBean extends WidgetItemBean {
}
