package com.syteno.stencil.event.type;

/**
 * Tells that the user's personal information changed.
 */
public class PersonalInfoEventModel {
}
