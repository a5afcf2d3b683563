/*
 * Prints, rather than checks, what the app's start leaves behind: the service its onCreate
 * launched, the host's bundle file and main module, and then the name of each native module and
 * view manager in the React context built from the host's packages, in the order they come.
 */
package com.seldalix;

import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): Robolectric creates MainApplication from the manifest and runs it;
 * this opens the React host it built and creates the React context from its packages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // getNextStartedService takes the first service Robolectric recorded while creating the
        // application.
        System.out.println("started service: " + shadowOf(app).getNextStartedService().getComponent().getClassName());
        ReactInstanceManager host = app.getReactGateway().getReactNativeHost().getReactInstanceManager();
        System.out.println("JS bundle file:  " + host.getJSBundleFile());
        System.out.println("main module:     " + host.getJSMainModuleName());
        // Builds the context with the same call the other tests make.
        ReactApplicationContext context = host.createReactContext();
        for (NativeModule module : context.getNativeModules()) {
            System.out.println("native module:   " + module.getName());
        }
        for (String viewManager : context.getNativeModule(UIManagerModule.class).getViewManagers().keySet()) {
            System.out.println("view manager:    " + viewManager);
        }
    }
}
