/*
 * Receives the whole log as one string to show.
 */
package com.tuya.smart.personal.base.model.share;

/**
 * The history-log screen: the log's text.
 */
public interface IShowLogView {
    void showLogText(String text);
}
