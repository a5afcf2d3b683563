/*
 * Registers the WebRTC helper with React Native: the package supplies exactly one native module
 * and no view managers.
 */
package com.seldalix.modules;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNWebRtcHelperPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull final ReactApplicationContext reactContext) {
        // Each call builds a new module bound to the given context, in a fixed-size list of one.
        return Arrays.asList(new RNWebRtcHelperModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull final ReactApplicationContext reactContext) {
        // An empty list, because this package adds no native views.
        return Collections.emptyList();
    }
}
