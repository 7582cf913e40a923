/*
 * Runs a scripted list of module calls against Hs_JDMoudle inside a Robolectric activity and
 * prints what comes back. The features property configures the UZWebView the module is built on.
 * The calls property is a JSON array of [name, args] pairs, each sent by reflection to the
 * matching jsmethod_ method. Callback answers, ModuleResult values, and then every activity
 * started are printed to standard output.
 */
package com.syverio.inshare.modulejd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the engine's part: runs the calls of -Dcalls with the features of -Dfeatures. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unset property gives an empty object, so the module sees no feature settings.
        JSONObject features = new JSONObject(System.getProperty("features", "{}"));
        Hs_JDMoudle module = new Hs_JDMoudle(new UZWebView(activity, features));
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            final String name = call.getString(0);
            // A call written as just ["init"] gets an empty argument object, and getJSONObject
            // throws if the second element is not an object.
            JSONObject args = call.length() > 1 ? call.getJSONObject(1) : new JSONObject();
            // getMethod finds only public methods taking exactly one UZModuleContext, so an
            // unknown name throws and stops the run.
            Object result = Hs_JDMoudle.class.getMethod("jsmethod_" + name, UZModuleContext.class)
                    .invoke(module, new UZModuleContext(args, new UZModuleContext.Callback() {
                        @Override
                        public void call(JSONObject ret, JSONObject err, boolean delete) {
                            System.out.println(name + ": ret=" + ret + " err=" + err);
                        }
                    }));
            // Methods returning void give null from invoke, so only ModuleResult answers print
            // here.
            if (result instanceof ModuleResult) {
                System.out.println(name + ": " + ((ModuleResult) result).value);
            }
        }
        // Posted work, and the callbacks it makes, runs only once the looper is idled, so those
        // lines print before the pages opened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page;
        // Each started Intent is taken off the queue once, so the loop ends after the last one.
        while ((page = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("opened " + page.getDataString() + " extras=" + page.getExtras());
        }
    }
}
