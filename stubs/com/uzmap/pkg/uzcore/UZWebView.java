// Stand-in for the APICloud engine's UZWebView: the Activity a page shows in, and the app's feature settings.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

import org.json.JSONObject;

public class UZWebView {
    public final Activity activity;
    public final JSONObject features;

    public UZWebView(Activity activity, JSONObject features) {
        this.activity = activity;
        this.features = features;
    }
}
