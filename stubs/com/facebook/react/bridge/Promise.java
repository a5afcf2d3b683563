// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.bridge;

/** The JavaScript promise that a module method settles. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
