/*
 * Has the same two-method shape as the DataReport interface, but uses ReportRequest and
 * ReportResult instead.
 */
package com.alipay.b.a.a.c.b;

import org.json.JSONException;

import unnamed.ReportRequest;
import unnamed.ReportResult;

public interface a {

    public ReportResult a(final ReportRequest request) throws InterruptedException;

    public boolean a(final String productName) throws JSONException;
}
