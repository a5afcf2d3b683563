/*
 * Lets JavaScript clear a text input by its React tag through clearText. It does the same keyboard
 * restart and text reset as a tap on a linked RNTSeldalixClearTextButton, but without a link check
 * or an onButtonClick event.
 */
package com.seldalix.modules;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

/**
 * Imperative JS counterpart of the button, exposed as RNTSeldalixClearTextButtonManager.
 */
public class RNTSeldalixClearTextButtonModule extends ReactContextBaseJavaModule {
    private static final String NAME = "RNTSeldalixClearTextButtonManager";

    public RNTSeldalixClearTextButtonModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Returns at once; the work is queued as a UI block that runs on the UI thread with the UI
     * manager's next batch, so the text is cleared only after the call returns.
     */
    @ReactMethod
    public void clearText(final int reactTagToReset) {

        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // If no input method manager is available, nothing is done, not even clearing the
                // text.
                InputMethodManager imm = (InputMethodManager) getReactApplicationContext().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    try {
                        View textInputView = nativeViewHierarchyManager.resolveView(reactTagToReset);
                        // The IME is restarted even if the view is not a TextView. A failed lookup
                        // or cast is ignored.
                        imm.restartInput(textInputView);
                        TextView textView = (TextView) textInputView;
                        textView.setText("");
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }
}
