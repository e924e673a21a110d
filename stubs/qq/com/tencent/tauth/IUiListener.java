package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: the answer of a
 * QQ sign-in.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
