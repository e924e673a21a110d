package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: WeChat's answer
 * to a request, with its error code.
 */
public abstract class BaseResp {

    public interface ErrCode {
        /**
         * Omits WeChat's ERR_COMM and other codes.
         */
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}
