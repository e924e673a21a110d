/*
 * invoke fires an action with any arguments; invokeForResult does the same and returns an Object
 * that the caller casts.
 */
package com.tuya.smart.router;

/**
 * An object that a provider hands out (a view manager, a mesh manager) and that its user drives by
 * action name.
 */
public interface TuyaProxy {
    void invoke(String action, Object... params);

    Object invokeForResult(String action, Object... params);
}
