// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.uimanager;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** The views that the host created, by tag. */
public class NativeViewHierarchyManager {
    final Map<Integer, View> views = new HashMap<>();

    /** Throws for a tag that has no view, such as one already unmounted. */
    public View resolveView(int tag) {
        View view = views.get(tag);
        if (view == null) {
            throw new IllegalStateException("No view with tag " + tag);
        }
        return view;
    }
}
