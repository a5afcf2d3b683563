// Stand-in for react-native-navigation, an npm library whose Android code is built on React
// Native's native host, which cannot load on the JVM. Only what MainApplication calls (README, stubs).
package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/** A React host whose packages are those the app gives. */
public class NavigationReactNativeHost extends ReactNativeHost {
    private final boolean isDebug;
    private final List<ReactPackage> additionalReactPackages;

    public NavigationReactNativeHost(Application application, boolean isDebug, List<ReactPackage> additionalReactPackages) {
        super(application);
        this.isDebug = isDebug;
        this.additionalReactPackages = additionalReactPackages;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return isDebug;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return additionalReactPackages == null ? new ArrayList<>() : additionalReactPackages;
    }
}
