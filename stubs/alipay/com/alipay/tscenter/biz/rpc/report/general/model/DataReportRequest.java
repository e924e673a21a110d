package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for the Alipay security SDK's report model (com.alipay.tscenter), which no registry
 * serves: a data report sent to the security center.
 */
public class DataReportRequest {
}
