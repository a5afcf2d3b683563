/*
 * Drives the clear text button and its module against a real rich text input view. Before each
 * test, input tag 5 is created holding hello, with an emitter that keeps only onButtonClick
 * reports. A button linked through textInputRef empties the input on tap and reports a click with
 * tag 7 and an empty map; an unlinked one changes nothing and reports nothing. The module's
 * clearText empties an input by tag and passes over a tag with no view.
 */
package com.seldalix.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.seldalix.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNTSeldalixClearTextButtonTest {
    private static final int INPUT = 5;
    private static final int BUTTON = 7;
    private final ReactApplicationContext context = ((MainApplication) RuntimeEnvironment.getApplication())
            .getReactGateway().getReactNativeHost().getReactInstanceManager().createReactContext();
    private final UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
    private final List<String> clicks = new ArrayList<>();
    private EditText input;

    @Before
    public void typeIntoAnInput() {
        // Replaces the JS event emitter so events are recorded as target and payload instead of
        // crossing a bridge.
        context.setJSModule(RCTEventEmitter.class, (target, name, event) -> {
            if (name.equals("onButtonClick")) {
                clicks.add(target + " " + event);
            }
        });
        input = (EditText) uiManager.createView(INPUT, "RNTRichTextInput", JavaOnlyMap.of());
        input.getText().append("hello");
    }

    @Test
    public void tapClearsTheLinkedInput() {
        uiManager.createView(BUTTON, "RNTSeldalixClearTextButton", JavaOnlyMap.of("textInputRef", INPUT)).performClick();
        // Runs what is queued on the main looper, so the assertions see the input after any posted
        // clear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        // 7 is the button's tag; the payload map is empty.
        assertEquals(Arrays.asList("7 {}"), clicks);
    }

    @Test
    public void tapWithNoLinkedInputDoesNothing() {
        uiManager.createView(BUTTON, "RNTSeldalixClearTextButton", JavaOnlyMap.of("textInputRef", null)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", input.getText().toString());
        assertEquals(0, clicks.size());
    }

    @Test
    public void clearTextModuleClearsTheInput() {
        RNTSeldalixClearTextButtonModule module = (RNTSeldalixClearTextButtonModule) context.getNativeModule("RNTSeldalixClearTextButtonManager");
        module.clearText(INPUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        // A view that is gone is skipped, not a crash on the UI thread.
        module.clearText(99);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
