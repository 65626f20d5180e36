// Stand-in for the QQ SDK's result listener: how a QQ sign-in or share ends.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
