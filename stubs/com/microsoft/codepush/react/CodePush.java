// Stand-in for react-native-code-push, an npm library built on React Native's native host and on
// an update server that can't be had here. Only what MainApplication calls (README, stubs).
package com.microsoft.codepush.react;

public class CodePush {
    /** The bundle that ships in the app's assets, as when no update was downloaded. */
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
