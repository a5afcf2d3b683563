// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/** A manager of views that hold children. */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
