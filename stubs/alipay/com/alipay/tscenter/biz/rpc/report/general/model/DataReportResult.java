package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for the Alipay security SDK's report model (com.alipay.tscenter), which no registry
 * serves: the security center's answer to a data report.
 */
public class DataReportResult {
}
