/*
 * Tests Hs_JDMoudle under Robolectric. Each test builds a fresh activity and a module whose
 * feature settings hold an app key and secret. It then calls jsmethod_ entries with JSON arguments
 * and records every callback, in arrival order, as "ret err delete". Deferred work runs only when
 * runLooper idles the main looper, which then returns the first page the activity started.
 */
package com.syverio.inshare.modulejd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kepler.jd.login.KeplerApiManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Hs_JDMoudleTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> callbacks = new ArrayList<>();
    private Activity activity;
    private Hs_JDMoudle module;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Single-quoted lenient JSON; the init test expects these settings to be used when a call
        // gives no key.
        JSONObject features = new JSONObject("{jdUnion:{appKey_android:'k',appSecret_android:'s'}}");
        module = new Hs_JDMoudle(new UZWebView(activity, features));
    }

    private UZModuleContext call(String args) throws Exception {
        return new UZModuleContext(new JSONObject(args), new UZModuleContext.Callback() {
            @Override
            public void call(JSONObject ret, JSONObject err, boolean delete) {
                // Concatenation prints a missing JSONObject as "null", which the assertions match.
                callbacks.add(ret + " " + err + " " + delete);
            }
        });
    }

    private Intent runLooper() {
        // Runnables posted during the test run only here, so their callbacks are recorded after
        // every synchronous one.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was started, and each call takes one Intent off the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void initUsesSettingsUnlessTheCallGivesAKey() throws Exception {
        module.jsmethod_init(call("{}"));
        // An empty appKey here is expected to override the settings and fail; both answers arrive
        // in call order with delete true.
        module.jsmethod_init(call("{appKey:''}"));
        runLooper();
        assertEquals("{\"status\":true,\"message\":\"初始化成功\"} null true", callbacks.get(0));
        assertEquals("null {\"message\":\"初始化失败\"} true", callbacks.get(1));
    }

    @Test
    public void isKeplerLoginedFollowsTheSdk() throws Exception {
        assertFalse(module.jsmethod_isKeplerLogined_sync(call("{}")).value);
        // The SDK service is one static instance shared by all tests, so the finally block clears
        // the flag for the tests after this one.
        KeplerApiManager.getWebViewService().setKeplerLogined(true);
        try {
            assertTrue(module.jsmethod_isKeplerLogined_sync(call("{}")).value);
        } finally {
            KeplerApiManager.getWebViewService().setKeplerLogined(false);
        }
    }

    @Test
    public void openJDUrlAttachesParametersAndReportsStatusesAndRejectedOnes() throws Exception {
        // extParams has an empty key, which is expected to be rejected, and key a, which must
        // still reach the page.
        module.jsmethod_openJDUrl(call("{url:'https://item.jd.com/1.html',customerInfo:'c',positionId:'p',extParams:{'':1,a:1}}"));
        Intent page = runLooper();
        assertEquals("https://item.jd.com/1.html", page.getDataString());
        assertEquals("Bundle[{a=1, keplerCustomerInfo=c, positionId=p}]", page.getExtras().toString());
        // The rejection comes before the loading status and has delete false, so the callback
        // stays open for later statuses.
        assertEquals("null {\"message\":\"extParams 参数传递异常\"} false", callbacks.get(0));
        assertEquals("{\"status\":true,\"code\":1,\"message\":\"loading\"} null false", callbacks.get(1));
        // The lookahead (?!1,) requires a code other than 1, the deferred result rather than the
        // loading status.
        assertTrue(callbacks.get(2).matches("\\{\"status\":true,\"code\":(?!1,).* null false"));
    }

    @Test
    public void cancelOpenJDStopsOnlyAPageBeingOpened() throws Exception {
        module.jsmethod_cancelOpenJD(call("{}"));
        module.jsmethod_openJDUrl(call("{url:'u'}"));
        // This cancel lands before the posted open runs, so no page starts; the first cancel, with
        // nothing being opened, must not block that later open.
        module.jsmethod_cancelOpenJD(call("{}"));
        assertNull(runLooper());
        assertEquals(2, callbacks.size());
    }
}
