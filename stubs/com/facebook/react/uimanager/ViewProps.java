// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.uimanager;

public class ViewProps {
    public static final String FONT_SIZE = "fontSize";
    public static final String NUMBER_OF_LINES = "numberOfLines";
}
