/*
 * Pairs a group handle with its id. Both are fixed in the constructor and only read afterwards, so
 * a cache entry never changes.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.sdk.api.ITuyaGroup;

/**
 * A group's control handle kept with the group's id.
 */
public class GroupCache {
    private final ITuyaGroup iTuyaGroup;
    private final long id;

    /**
     * Neither argument is checked, so a null handle is stored as it is.
     */
    public GroupCache(ITuyaGroup iTuyaGroup, long id) {
        this.iTuyaGroup = iTuyaGroup;
        this.id = id;
    }

    public ITuyaGroup getiTuyaGroup() {
        return iTuyaGroup;
    }

    public long getId() {
        return id;
    }
}
