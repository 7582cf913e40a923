// Stand-in for the APICloud engine's UZModule: the base of a module, bound to the page that loaded it.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Activity activity() {
        return webView.activity;
    }

    public String getFeatureValue(String feature, String key) {
        JSONObject settings = webView.features.optJSONObject(feature);
        return settings == null || !settings.has(key) ? null : settings.optString(key);
    }
}
