/*
 * Single-method subscriber; each PersonalUpdateMenuEventModel posted arrives at onEvent.
 */
package com.tuya.smart.personal.base.event;

import unnamed.PersonalUpdateMenuEventModel;

/**
 * Told when the personal menu is to be rebuilt.
 */
public interface PersonalUpdateMenuListEvent {
    void onEvent(PersonalUpdateMenuEventModel eventModel);
}
