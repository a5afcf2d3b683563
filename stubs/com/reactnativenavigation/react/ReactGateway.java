// Stand-in for react-native-navigation, an npm library whose Android code is built on React
// Native's native host, which cannot load on the JVM. Only what MainApplication calls (README, stubs).
package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

/** Holds the app's React host. */
public class ReactGateway {
    private final ReactNativeHost host;

    public ReactGateway(Application application, boolean isDebug, ReactNativeHost host) {
        this.host = host;
    }

    public ReactNativeHost getReactNativeHost() {
        return host;
    }
}
