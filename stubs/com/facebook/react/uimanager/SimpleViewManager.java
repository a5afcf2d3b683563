// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.uimanager;

import android.view.View;

/** A manager of views that hold no children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
