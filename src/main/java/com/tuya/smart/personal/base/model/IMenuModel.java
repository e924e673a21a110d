/*
 * Base of the menu models; onDestroy is the only shared call.
 */
package com.tuya.smart.personal.base.model;

/**
 * A model that builds a menu.
 */
public interface IMenuModel {
    void onDestroy();
}
