/*
 * Sets up the React Native app. The gateway handed to the navigation base class loads the
 * JavaScript bundle through CodePush, runs "index" as the entry module, and has debug mode and
 * developer support both off. At startup the app loads native libraries and starts
 * CheckAutoStartService unless shared preferences already hold "autoStartChecked". The bridge's
 * native packages are the autolinked list plus a fixed set added by hand.
 */
package com.seldalix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import chat.ola.vn.R;

import com.facebook.react.PackageList;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.seldalix.ml.SmartReplyPackage;
import com.seldalix.modules.RNTSeldalixClearTextButtonPackage;
import com.seldalix.modules.RNTSeldalixSystemSoundPackage;
import com.seldalix.modules.RNTSeldalixUtilPackage;
import com.seldalix.modules.RNWebRtcHelperPackage;
import com.seldalix.richtext.RNTRichTextInputPackage;
import com.microsoft.codepush.react.CodePush;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.reactnativenavigation.react.ReactGateway;
import com.wix.interactable.Interactable;
import com.wix.reactnativeuilib.highlighterview.HighlighterViewPackage;
import com.wix.reactnativeuilib.textinput.TextInputDelKeyHandlerPackage;
import com.wix.reactnativeuilib.wheelpicker.WheelPickerPackage;

import info.moonjava.firebase.auth.ui.FirebaseCallbackManager;

import io.invertase.firebase.admob.RNFirebaseAdMobPackage;
import io.invertase.firebase.analytics.RNFirebaseAnalyticsPackage;
import io.invertase.firebase.auth.RNFirebaseAuthPackage;
import io.invertase.firebase.links.RNFirebaseLinksPackage;
import io.invertase.firebase.messaging.RNFirebaseMessagingPackage;
import io.invertase.firebase.notifications.RNFirebaseNotificationsPackage;

import java.util.List;

import javax.annotation.Nullable;

public class MainApplication extends NavigationApplication {

  @Override
  protected ReactGateway createReactGateway() {
    // The host takes its packages from createAdditionalReactPackages, which builds a new list on
    // each call.
    NavigationReactNativeHost host = new NavigationReactNativeHost(this, isDebug(), createAdditionalReactPackages()) {
      @Override
      @Nullable
      protected String getJSBundleFile() {
        // CodePush returns the path of the bundle to run, which may be a downloaded update rather
        // than the bundle shipped with the app.
        return CodePush.getJSBundleFile();
      }

      @Override
      public boolean getUseDeveloperSupport() {
        return false;
      }

      @Override
      protected String getJSMainModuleName() {
        return "index";
      }
    };
    return new ReactGateway(this, isDebug(), host);
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The second argument, false, means SoLoader is not set up for native exopackage loading.
    SoLoader.init(this, false);
    // Any Throwable from reading preferences or starting the service is dropped so the app still
    // launches; startService can throw when the app may not start a background service.
    try {
      SharedPreferences preferences = getSharedPreferences(getString(R.string.seldalix_shared_references), Context.MODE_PRIVATE);
      boolean checked = preferences.getBoolean("autoStartChecked", false);
      if (!checked) {
        startService(new Intent(this, CheckAutoStartService.class));
      }
    } catch (Throwable e) {
    }
  }

  @Nullable
  @Override
  public List<ReactPackage> createAdditionalReactPackages() {
    return getPackages();
  }

  @Nullable
  public List<ReactPackage> getPackages() {
    // PackageList holds the packages found by autolinking; the ones added below come after them,
    // in this order.
    List<ReactPackage> packages = new PackageList(this).getPackages();

    // firebase packages
    packages.add(new RNFirebaseAuthPackage());
    packages.add(new RNFirebaseAnalyticsPackage());
    packages.add(new RNFirebaseMessagingPackage());
    packages.add(new RNFirebaseAdMobPackage());
    packages.add(new RNFirebaseNotificationsPackage());
    packages.add(new RNFirebaseLinksPackage());
    // The packages from here on are not Firebase ones, though they sit under the heading above.
    packages.add(new HighlighterViewPackage());
    packages.add(new TextInputDelKeyHandlerPackage());
    packages.add(new WheelPickerPackage());
    packages.add(new RNTRichTextInputPackage());
    packages.add(new RNTSeldalixUtilPackage());
    packages.add(new RNTSeldalixSystemSoundPackage());
    packages.add(new RNTSeldalixClearTextButtonPackage());
    packages.add(new SmartReplyPackage());
    packages.add(new Interactable());
    packages.add(new RNWebRtcHelperPackage());
    return packages;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install must run here, before any class from a secondary dex file is loaded.
    MultiDex.install(this);
  }

  /**
   * Package-private accessor for the shared FirebaseCallbackManager instance.
   */
  static FirebaseCallbackManager getFirebaseCallbackManager() {
    return FirebaseCallbackManager.getInstance();
  }
}
