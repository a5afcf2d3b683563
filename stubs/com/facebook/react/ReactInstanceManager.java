// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** The host's part: the React instance as the host starts it, and its React context. */
public class ReactInstanceManager {
    private final Application application;
    private final String jsBundleFile;
    private final String jsMainModuleName;
    private final boolean useDeveloperSupport;
    private final List<ReactPackage> packages;

    ReactInstanceManager(Application application, @Nullable String jsBundleFile, String jsMainModuleName,
                         boolean useDeveloperSupport, List<ReactPackage> packages) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.jsMainModuleName = jsMainModuleName;
        this.useDeveloperSupport = useDeveloperSupport;
        this.packages = packages;
    }

    @Nullable
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }

    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }

    /**
     * A context on the Application holding every package's native modules, in order, then the
     * UIManagerModule holding every package's view managers.
     */
    public ReactApplicationContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            context.getNativeModules().addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.getNativeModules().add(new UIManagerModule(context, viewManagers));
        return context;
    }
}
