/*
 * Hands the bridge a new single-module list, built on the given context, each time it is asked,
 * and an immutable empty list for views. MainApplication adds this package by hand after the
 * autolinked ones.
 */
package com.seldalix.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers RNTSeldalixUtilModule. This package supplies no views.
 */
public class RNTSeldalixUtilPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new RNTSeldalixUtilModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
