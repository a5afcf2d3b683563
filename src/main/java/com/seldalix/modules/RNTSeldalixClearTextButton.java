/*
 * Provides a transparent, clickable FrameLayout for React Native that clears a linked text input
 * when tapped. The textInputRef prop links each button to an input's React tag. A tap on a linked
 * button first sends an onButtonClick event, which reaches JavaScript as onPress. It then queues a
 * UI block that restarts the keyboard's input for that view and sets its text to empty. Taps on
 * unlinked buttons do nothing.
 */
package com.seldalix.modules;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

public class RNTSeldalixClearTextButton extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RNTSeldalixClearTextButton";
    /**
     * The linked input tag of each button. A button with none is not linked yet.
     */
    final Map<View, Integer> textInputTags = new WeakHashMap<>();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected FrameLayout createViewInstance(final ThemedReactContext context) {
        final FrameLayout frameLayout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameLayout.setLayoutParams(layoutParams);

        frameLayout.setClickable(true);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        frameLayout.setOnClickListener(view -> {
            final Integer textInputTag = textInputTags.get(view);
            if (textInputTag != null) {
                WritableMap event = Arguments.createMap();
                // The event carries an empty map and is addressed by the button's own React tag.
                context.getJSModule(RCTEventEmitter.class).receiveEvent(frameLayout.getId(), "onButtonClick", event);
                // The UI block runs on the UI thread with the UI manager's next batch, where the
                // tag can be resolved to a native view. A missing input method manager, or any
                // failure to resolve, cast or clear, leaves the input as it is.
                context.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        InputMethodManager imm = (InputMethodManager) context.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            try {
                                View textInputView = nativeViewHierarchyManager.resolveView(textInputTag);
                                imm.restartInput(textInputView);
                                TextView textView = (TextView) textInputView;
                                textView.setText("");
                            } catch (Throwable e) {
                            }
                        }
                    }
                });
            }
        });

        return frameLayout;
    }

    @ReactProp(name = "textInputRef", defaultInt = 0)
    public void setTextInputRef(FrameLayout view, int inputRef) {
        // Tag 0 is the prop's default and means no input; it is skipped, so an existing link is
        // kept rather than removed.
        if (inputRef != 0) {
            textInputTags.put(view, inputRef);
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the native event name onButtonClick to the bubbling JavaScript handler prop
        // onPress.
        return MapBuilder.builder()
                .put(
                        "onButtonClick",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPress")))
                .build();
    }
}
