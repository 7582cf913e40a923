// Stand-in for the JD Kepler SDK's KeplerApiManager, a sign-in and shopping service: not rebuilt.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager service = new KeplerApiManager();

    private boolean logined;

    public static void asyncInitSdk(Application application, final String appKey, final String appSecret,
                                    final AsyncInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                    listener.onFailure();
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    public static KeplerApiManager getWebViewService() {
        return service;
    }

    public boolean isKeplerLogined() {
        return logined;
    }

    // Only a test's own call signs a user in.
    public void setKeplerLogined(boolean logined) {
        this.logined = logined;
    }

    public KelperTask openAppWebViewPage(final Activity activity, final String url,
                                         final KeplerAttachParameter parameter, final OpenAppAction action) {
        final KelperTask task = new KelperTask();
        action.onStatus(1, "loading");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (task.isCancel()) {
                    action.onStatus(-1, "cancelled");
                    return;
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtras(parameter.extras));
                action.onStatus(0, "opened");
            }
        });
        return task;
    }
}
