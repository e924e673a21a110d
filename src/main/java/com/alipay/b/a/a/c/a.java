/*
 * Declares a call that turns a DataReportRequest into a DataReportResult and may be interrupted,
 * plus a boolean query by product name.
 */
package com.alipay.b.a.a.c;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface a {

    public DataReportResult a(final DataReportRequest request) throws InterruptedException;

    public boolean a(final String productName) throws JSONException;
}
