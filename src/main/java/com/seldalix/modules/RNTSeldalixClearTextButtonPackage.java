/*
 * Registers the clear-text module and the clear-text button view manager together, so JavaScript
 * gets both the clearText method and the button view.
 */
package com.seldalix.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class RNTSeldalixClearTextButtonPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new RNTSeldalixClearTextButtonModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call builds a new manager with its own empty map of linked tags.
        return Arrays.<ViewManager>asList(new RNTSeldalixClearTextButton());
    }
}
