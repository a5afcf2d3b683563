// Stand-in for react-native-navigation, an npm library whose Android code is built on React
// Native's native host, which cannot load on the JVM. Only what MainApplication calls (README, stubs).
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.reactnativenavigation.react.ReactGateway;

import java.util.List;

/** The app's Application: on create it builds the React gateway and keeps it. */
public abstract class NavigationApplication extends Application {
    private ReactGateway reactGateway;

    @Override
    public void onCreate() {
        super.onCreate();
        reactGateway = createReactGateway();
    }

    protected abstract ReactGateway createReactGateway();

    public ReactGateway getReactGateway() {
        return reactGateway;
    }

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();
}
