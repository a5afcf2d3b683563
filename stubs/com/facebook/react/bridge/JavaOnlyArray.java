// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An array backed by a java.util list. */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> list;

    private JavaOnlyArray(List<Object> list) {
        this.list = list;
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(new ArrayList<>(Arrays.asList(values)));
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String getString(int index) {
        return (String) list.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) list.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) list.get(index);
    }
}
