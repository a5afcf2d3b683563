/*
 * Native module with no bridge methods of its own: its only behaviour is answering getName with
 * RNTSeldalixUtil, the name MainApplicationTest expects first among the context's modules.
 */
package com.seldalix.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Util module registered by RNTSeldalixUtilPackage, exposed to JS as RNTSeldalixUtil.
 */
public class RNTSeldalixUtilModule extends ReactContextBaseJavaModule {
    private static final String NAME = "RNTSeldalixUtil";

    public RNTSeldalixUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
