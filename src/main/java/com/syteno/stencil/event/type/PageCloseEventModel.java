package com.syteno.stencil.event.type;

/**
 * Asks the open pages of a flow to close.
 */
public class PageCloseEventModel {
}
