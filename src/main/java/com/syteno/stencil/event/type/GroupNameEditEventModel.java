package com.syteno.stencil.event.type;

/**
 * Tells that a group's name was edited.
 */
public class GroupNameEditEventModel {
}
