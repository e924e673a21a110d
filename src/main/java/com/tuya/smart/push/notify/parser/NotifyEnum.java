/*
 * Maps controller strings from push data to notification handler classes. Each constant pairs a
 * controller name with the class that handles it.
 */
package com.tuya.smart.push.notify.parser;

import unnamed.BrowserNotify;
import unnamed.MessageNotify;
import unnamed.SystemNotify;

public enum NotifyEnum {

    BROWSER("browser", BrowserNotify.class),
    MESSAGE("message", MessageNotify.class),
    SYSTEM("system", SystemNotify.class);

    private String controller;

    private Class<?> clazz;

    NotifyEnum(String controller, Class<?> clazz) {
        this.controller = controller;
        this.clazz = clazz;
    }

    /**
     * This is a linear, case-sensitive scan. A null or unknown name returns null, so callers must
     * check before calling getClazz.
     */
    public static NotifyEnum to(String ctr) {
        if (ctr != null) {
            for (NotifyEnum en : values()) {
                if (en.controller.equals(ctr)) {
                    return en;
                }
            }
        }
        return null;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getController() {
        return controller;
    }
}
