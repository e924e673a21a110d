/*
 * Holds two shared string key constants naming the update version id and the new-version flag.
 */
package com.syteno.stencil.component.umeng.update.manager;

public class UpdateManager {
    public static final String VERSION_ID                  = "update_version_id";
    public static final String UPDATE_HAS_NEW_VERSION       = "update_has_new_version";
}
