// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.bridge;

/** The map that React Native keeps in native memory; a java.util map here. */
public class WritableNativeMap extends JavaOnlyMap {
}
