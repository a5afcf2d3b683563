// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** The autolinked packages: none in this build. */
public class PackageList {
    public PackageList(Application application) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
