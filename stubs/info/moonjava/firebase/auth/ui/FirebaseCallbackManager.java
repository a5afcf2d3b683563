// Stand-in for info.moonjava's Firebase auth UI, an npm library built on React Native's native host
// and on a sign-in service that can't be had here. Only what MainApplication calls (README, stubs).
package info.moonjava.firebase.auth.ui;

public class FirebaseCallbackManager {
    private static final FirebaseCallbackManager INSTANCE = new FirebaseCallbackManager();

    public static FirebaseCallbackManager getInstance() {
        return INSTANCE;
    }
}
