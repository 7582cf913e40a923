/*
 * Connects script in a UZWebView to the Kepler SDK. init starts the SDK with a key and secret.
 * openJDUrl opens a page with attach parameters and stores the returned task, which cancelOpenJD
 * can later cancel. Open progress reaches mOpenAppAction, which posts through mHandler and reports
 * each status to the context saved by the latest openJDUrl. Results go back as JSON with a status
 * flag, an optional numeric code and a message.
 */
package com.syverio.inshare.modulejd;

import android.os.Handler;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs_JDMoudle extends UZModule {

    public Hs_JDMoudle(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_init(UZModuleContext uzModuleContext) {
        // The key and secret come first from feature config, with the module and entry names
        // defaulting to jdUnion, appKey_android and appSecret_android. Callers can choose other
        // entries through moduleName, keyName and secretName.
        String appKey_android = getFeatureValue(uzModuleContext.optString("moduleName", "jdUnion"), uzModuleContext.optString("keyName", "appKey_android"));
        String appSecret_android = getFeatureValue(uzModuleContext.optString("moduleName", "jdUnion"), uzModuleContext.optString("secretName", "appSecret_android"));
        // An explicit appKey or appSecret argument replaces the configured value. When the
        // argument is absent, the optString fallback keeps the config value.
        appKey_android=uzModuleContext.optString("appKey",appKey_android);
        appSecret_android=uzModuleContext.optString("appSecret",appSecret_android);
        /**
         * 初始化京东sdk
         */
        KeplerApiManager.asyncInitSdk(activity().getApplication(),
                appKey_android,
                appSecret_android,
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        // delete is true, so the script callback is released after this single
                        // init result.
                        successBack(null, "初始化成功",uzModuleContext, true);
                    }

                    @Override
                    public void onFailure() {
                        failureBack(null, "初始化失败",uzModuleContext, true);
                    }
                });

    }

    /**
     * 判断当前是否在登录状态
     */
    public ModuleResult jsmethod_isKeplerLogined_sync(UZModuleContext uzModuleContext) {
        // Returns the login flag as the call's direct return value instead of through a callback.
        return new ModuleResult(KeplerApiManager.getWebViewService().isKeplerLogined());
    }


    public void jsmethod_cancelOpenJD(UZModuleContext uzModuleContext) {
        // The task is null before any open and after a status other than 1 cleared it, so
        // cancelling then does nothing.
        if (mKelperTask != null) {
            mKelperTask.setCancel(true);
        }
    }


    /**
     * Holds the task from the latest openJDUrl so that cancelOpenJD can reach it.
     */
    private KelperTask mKelperTask;

    /**
     * Only the newest openJDUrl context is kept, so status from an earlier open goes to the newer
     * caller.
     */
    private UZModuleContext currentContext;

    public void jsmethod_openJDUrl(UZModuleContext uzModuleContext) {
        currentContext=uzModuleContext;
        // A parameter that fails to attach sends an error on this same context, but the open still
        // proceeds with the remaining parameters.
        KeplerAttachParameter keplerAParam = getKeplerAParam(uzModuleContext);
        //打开京东页面
        mKelperTask = KeplerApiManager.getWebViewService()
                .openAppWebViewPage(activity(), uzModuleContext.optString("url"), keplerAParam, mOpenAppAction);
    }




    /**
     * One listener is shared by every openJDUrl call, so its reports always go to currentContext.
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String msg) {
            // The task field and the callback are handled in a Runnable posted to mHandler, not on
            // the thread that called onStatus.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != 1) {
                        //只要不是Loading成功之前的状态一律认为京东结束
                        mKelperTask = null;
                    }

                    // delete is false, so the callback stays registered and each later status also
                    // reaches script. For example, status 1 arrives as code 1.
                    successBack(status + "", msg, currentContext, false);

                }
            });
        }
    };
    Handler mHandler = new Handler();

    /**
     * Builds a JSON object with status true. Empty code or message is left out, and a non-empty
     * code is parsed as an integer, so "3" becomes code 3.
     */
    private void successBack(String code, String msg, UZModuleContext uzModuleContext, boolean delete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if (!TextUtils.isEmpty(code))
                ret.put("code", Integer.parseInt(code));
            if (!TextUtils.isEmpty(msg))
                ret.put("message", msg);
            uzModuleContext.success(ret, delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void successBackNo(String code, String msg, UZModuleContext uzModuleContext, boolean delete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", false);
            if (!TextUtils.isEmpty(code))
                ret.put("code", Integer.parseInt(code));
            if (!TextUtils.isEmpty(msg))
                ret.put("message", msg);
            uzModuleContext.success(ret, delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The error payload holds only code and message, and the first argument to error is null.
     */
    private void failureBack(String code, String msg, UZModuleContext uzModuleContext, boolean delete){
        JSONObject err = new JSONObject();
        try {

            if (!TextUtils.isEmpty(code))
                err.put("code", Integer.parseInt(code));
            if (!TextUtils.isEmpty(msg))
                err.put("message", msg);
             uzModuleContext.error(null, err, delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static String getExceptionToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        } else {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        }
    }

    /**
     * Attaches customerInfo under keplerCustomerInfo and positionId under its own name, each only
     * when non-empty. It then attaches each extParams entry as a string under its key.
     */
    private KeplerAttachParameter getKeplerAParam(UZModuleContext uzModuleContext) {
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();

        String customerInfo = uzModuleContext.optString("customerInfo");
        String positionId = uzModuleContext.optString("positionId");
        JSONObject extParams = uzModuleContext.optJSONObject("extParams");

            if (!TextUtils.isEmpty(customerInfo)) {
                try {
                    keplerAttachParameter.putKeplerAttachParameter("keplerCustomerInfo", customerInfo);
                } catch (KeplerBufferOverflowException
                        | KeplerAttachException e) {
                    e.printStackTrace();
                    failureBack(null, "customerInfo 参数传递异常",uzModuleContext, false);
                }
            }

            if (!TextUtils.isEmpty(positionId)) {
                try {
                    keplerAttachParameter.putKeplerAttachParameter("positionId", positionId);
                } catch (KeplerBufferOverflowException
                        | KeplerAttachException e) {
                    e.printStackTrace();
                    failureBack(null, "positionId 参数传递异常",uzModuleContext, false);
                }
            }

            if (extParams!=null){
                     Iterator<String> keys = extParams.keys();
                     while (keys.hasNext()) {
                     // Each entry is tried separately, so one bad entry sends its own error and
                     // the loop continues with the rest.
                     try {
                         String key = keys.next();
                         String value = extParams.getString(key);
                         keplerAttachParameter.putKeplerAttachParameter(key, value);
                     }catch (Exception e){
                         e.printStackTrace();
                         failureBack(null, "extParams 参数传递异常",uzModuleContext, false);
                     }
                }
            }

        return keplerAttachParameter;
    }
}
