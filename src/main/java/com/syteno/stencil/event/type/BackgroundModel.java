package com.syteno.stencil.event.type;

/**
 * Event model: the app went to the background.
 */
public class BackgroundModel {
}
