/*
 * Checks what MainApplication sets up. Its onCreate starts CheckAutoStartService until the
 * autoStartChecked preference is true. Its React host loads the asset bundle with main module
 * index and no developer support, and the context it creates lists the project's native modules
 * and view managers in a fixed order. The smart reply module answers a null request by rejecting
 * through its promise.
 */
package com.seldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import chat.ola.vn.R;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.seldalix.ml.SmartReplyModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startsTheAutoStartCheckUntilItIsRecorded() {
        // Robolectric already ran onCreate when it built the application, so the service that
        // start launched is the first one recorded.
        assertEquals(CheckAutoStartService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.getSharedPreferences(app.getString(R.string.seldalix_shared_references), Context.MODE_PRIVATE)
                .edit().putBoolean("autoStartChecked", true).commit();
        // Runs onCreate a second time, now with the flag set; the started service was taken off
        // the list above, so a null below means none was started again.
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void reactHostHoldsTheProjectPackagesInOrder() {
        ReactInstanceManager host = app.getReactGateway().getReactNativeHost().getReactInstanceManager();
        assertEquals("assets://index.android.bundle", host.getJSBundleFile());
        assertFalse(host.getUseDeveloperSupport());
        assertEquals("index", host.getJSMainModuleName());

        ReactApplicationContext context = host.createReactContext();
        List<String> modules = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            modules.add(module.getName());
        }
        // UIManager comes last, after the five project modules.
        assertEquals(Arrays.asList("RNTSeldalixUtil", "SystemSoundModule", "RNTSeldalixClearTextButtonManager",
                "SmartReplyModule", "RNWebRtcHelper", "UIManager"), modules);
        assertEquals(Arrays.asList("RNTRichTextInput", "RNTSeldalixClearTextButton"),
                new ArrayList<>(context.getNativeModule(UIManagerModule.class).getViewManagers().keySet()));
    }

    @Test
    public void smartReplyRejects() {
        ReactApplicationContext context = app.getReactGateway().getReactNativeHost().getReactInstanceManager().createReactContext();
        List<String> codes = new ArrayList<>();
        ((SmartReplyModule) context.getNativeModule("SmartReplyModule")).getReplies(null, new Promise() {
            @Override
            public void resolve(Object value) {
                codes.add("resolved");
            }

            @Override
            public void reject(String code, String message) {
                codes.add(code);
            }
        });
        assertEquals(Arrays.asList("E_SOME_THING_WRONG"), codes);
    }
}
