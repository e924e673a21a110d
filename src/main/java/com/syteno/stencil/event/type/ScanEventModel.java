/*
 * Immutable event holding the decoded scan text and the source string that lets the asking page
 * recognise its own result.
 */
package com.syteno.stencil.event.type;

/**
 * A scanned code and the page that asked for the scan.
 */
public class ScanEventModel {
    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
