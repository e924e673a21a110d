package com.syteno.stencil.event.type;

/**
 * Tells that a timer was added, changed or deleted.
 */
public class AlarmTimerEventModel {
}
