// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.bridge;

/** A Java module that JavaScript reaches by its name. */
public interface NativeModule {
    String getName();
}
