/*
 * The result values an update check can report.
 */
package com.syteno.stencil.component.update;

/**
 * Outcome of an app update check.
 */
public enum UpdateCheckStatusEnum {
    ERROR, DOWNLOADED, DOWNLOADING, NONEWVERSION, UNDOWNLOADING
}
