// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.bridge;

/** A native module that keeps its React context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
