/*
 * Exposes a native module named SmartReplyModule to JavaScript. Its only method, getReplies,
 * rejects each call's promise with code E_SOME_THING_WRONG and an empty message, without reading
 * the history argument.
 */
package com.seldalix.ml;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import javax.annotation.Nonnull;

public class SmartReplyModule extends ReactContextBaseJavaModule {
  private static final String CLASS_NAME = "SmartReplyModule";
  private static final String ERROR_NO_MESSAGE_HISTORY_MSG = "We need message history to predict replies";
  private static final String ERROR_SOME_THING_WRONG_KEY = "E_SOME_THING_WRONG";
  private static final String ERROR_NO_MESSAGE_HISTORY_KEY = "E_NO_MESSAGE_HISTORY";
  private static final String ERROR_NOT_SUPPORTED_LANGUAGE_KEY = "E_NOT_SUPPORTED_LANGUAGE";

  public SmartReplyModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return CLASS_NAME;
  }

  /**
   * Every call ends in rejection and no value is ever resolved, so JavaScript callers must handle
   * the error path.
   */
  @ReactMethod
  public void getReplies(ReadableArray history, final Promise promise) {
    promise.reject(ERROR_SOME_THING_WRONG_KEY, "");
  }
}
