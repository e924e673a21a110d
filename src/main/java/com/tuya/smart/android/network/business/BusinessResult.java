/*
 * Pairs a synchronous request's raw reply with its typed result; both fields are final and set
 * only by the constructor, so a result never changes once built.
 */
package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * What a synchronous request gives back: the cloud's reply and its result parsed into the bean
 * (null when the request failed).
 */
public class BusinessResult<T> {
    private final BusinessResponse bizResponse;
    private final T bizResult;

    public BusinessResult(BusinessResponse bizResponse, T bizResult) {
        this.bizResponse = bizResponse;
        this.bizResult = bizResult;
    }

    public BusinessResponse getBizResponse() {
        return bizResponse;
    }

    public T getBizResult() {
        return bizResult;
    }
}
