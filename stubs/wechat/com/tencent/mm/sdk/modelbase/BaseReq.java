package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request sent
 * to WeChat.
 */
public abstract class BaseReq {
    /**
     * Lacks getType and checkArgs of WeChat's BaseReq.
     */
    public String transaction;
}
