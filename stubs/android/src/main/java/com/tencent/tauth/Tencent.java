// Stand-in for the QQ SDK: QQ can't be reached here, so each sign-in and share ends in the listener's onError, as without QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final int ERROR_QQ_UNAVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    /** No QQ activity is ever started here, so no result is QQ's: always false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        fail(listener, "QQ sign-in");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "QQ share");
    }

    // Like the SDK, the listener hears of the outcome later, on the main thread.
    private void fail(final IUiListener listener, final String request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available",
                        request + " for app " + appId + " needs the QQ app"));
            }
        });
    }
}
