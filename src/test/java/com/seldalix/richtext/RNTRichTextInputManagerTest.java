/*
 * Exercises the rich text input through the UI manager the way JS would: props go through
 * createView and updateView, commands through dispatchViewManagerCommand by number or name, and
 * every event lands in a list as tag, name and payload. Text change reports replace each people
 * tag's label with its value and add the word at the cursor as suggestionText. Commands set a
 * one-time initial value, insert at the cursor, add tags, and send focus and blur events. Props
 * set input type flags, line limits, a length limit or over-limit highlight, the hash tag colour
 * and height bounds.
 */
package com.seldalix.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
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
public class RNTRichTextInputManagerTest {
    private static final int TAG = 11;
    private final ReactApplicationContext context = ((MainApplication) RuntimeEnvironment.getApplication())
            .getReactGateway().getReactNativeHost().getReactInstanceManager().createReactContext();
    private final UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        context.setJSModule(RCTEventEmitter.class, (target, name, event) -> events.add(target + " " + name + " " + event));
    }

    /** A view that the host created; the report of its creation, before it has its tag, is dropped. */
    private RNTRichEditText create(int tag, JavaOnlyMap props) {
        RNTRichEditText view = (RNTRichEditText) uiManager.createView(tag, "RNTRichTextInput", props);
        events.clear();
        return view;
    }

    /**
     * Appends one character at a time so that each character triggers its own change report, as
     * typing would.
     */
    private static void type(RNTRichEditText view, String text) {
        for (char c : text.toCharArray()) {
            view.getText().append(c);
        }
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    /**
     * A people tag for setInitValue, placed by start and end offsets into the given text.
     */
    private static JavaOnlyMap tag(String label, String value, int start, int end) {
        return JavaOnlyMap.of("label", label, "value", value, "color", Color.BLUE, "start", start, "end", end);
    }

    @Test
    public void typingReportsSuggestionsAndTagValues() {
        RNTRichEditText view = create(TAG, JavaOnlyMap.of());
        type(view, "Hi @An");
        assertEquals("11 onTopRNTChangeText {text=Hi @An, length=6, suggestionText=@An, target=11}", last());

        // Replaces @An with the label and a space, giving Hi An Nguyen at 13 characters, and marks
        // the label with a blue people tag span.
        uiManager.dispatchViewManagerCommand(TAG, "addRichTag",
                JavaOnlyArray.of(JavaOnlyMap.of("label", "An Nguyen", "value", "@[u1]", "color", Color.BLUE)));
        assertEquals("Hi An Nguyen ", view.getText().toString());
        assertEquals(Color.BLUE, view.getText().getSpans(0, 13, RNTPeopleTagSpan.class)[0].getForegroundColor());
        // The reported text swaps the label for the value, Hi @[u1] with its space, but length
        // stays 13, the length of the text on screen.
        assertEquals("11 onTopRNTChangeText {text=Hi @[u1] , length=13, target=11}", last());

        type(view, "Bo");
        // A plain word at the cursor is also sent as suggestionText; length 15 counts the two new
        // characters.
        assertEquals("11 onTopRNTChangeText {text=Hi @[u1] Bo, length=15, suggestionText=Bo, target=11}", last());

        // Deleting the n inside the label breaks the tag: its span goes, and the reported text
        // shows the label as typed, without suggestionText.
        view.getText().delete(4, 5);
        assertEquals("11 onTopRNTChangeText {text=Hi A Nguyen Bo, length=14, target=11}", last());
        assertEquals(0, view.getText().getSpans(0, 14, RNTPeopleTagSpan.class).length);
        int sent = events.size();
        // Putting H over H leaves the text as it was, and no event is sent.
        view.getText().replace(0, 1, "H");
        assertEquals(sent, events.size());
    }

    @Test
    public void initValueAppliesOnceAndInsertTextGoesToTheCursor() {
        RNTRichEditText view = create(TAG, JavaOnlyMap.of());
        // Command 4 sets text and tags at once; An at 3 to 5 and Bob at 10 to 13 are reported as
        // u1 and u22.
        uiManager.dispatchViewManagerCommand(TAG, 4,
                JavaOnlyArray.of("Hi An and Bob", JavaOnlyArray.of(tag("An", "u1", 3, 5), tag("Bob", "u22", 10, 13))));
        assertEquals("11 onTopRNTChangeText {text=Hi u1 and u22, length=13, target=11}", last());
        // Ignored: the initial value applies only once per view, and a view that already has typed
        // text keeps it.
        uiManager.dispatchViewManagerCommand(TAG, "setInitValue", JavaOnlyArray.of("Other", JavaOnlyArray.of()));
        assertEquals("Hi An and Bob", view.getText().toString());

        view.setSelection(3);
        // Command 5 inserts dear and a space at the cursor, 3, moving the cursor to 3 + 5 = 8 and
        // shifting both tags right by 5.
        uiManager.dispatchViewManagerCommand(TAG, 5, JavaOnlyArray.of("dear"));
        assertEquals("Hi dear An and Bob", view.getText().toString());
        assertEquals(8, view.getSelectionStart());
        assertEquals("11 onTopRNTChangeText {text=Hi dear u1 and u22, length=18, target=11}", last());

        RNTRichEditText typed = create(12, JavaOnlyMap.of());
        type(typed, "x");
        uiManager.dispatchViewManagerCommand(12, "setInitValue", JavaOnlyArray.of("Hello", JavaOnlyArray.of()));
        assertEquals("x", typed.getText().toString());
    }

    @Test
    public void focusAndBlurCommandsSendTheirEvents() {
        create(TAG, JavaOnlyMap.of());
        // Commands 1 and 2 do what focusRNTRichText and blurRNTRichText do by name; each call
        // sends one event whose target is the view's tag.
        uiManager.dispatchViewManagerCommand(TAG, 1, null);
        uiManager.dispatchViewManagerCommand(TAG, 2, null);
        uiManager.dispatchViewManagerCommand(TAG, "focusRNTRichText", null);
        uiManager.dispatchViewManagerCommand(TAG, "blurRNTRichText", null);
        assertEquals(Arrays.asList("11 onTopRNTOnFocus {target=11}", "11 onTopRNTOnBlur {target=11}",
                "11 onTopRNTOnFocus {target=11}", "11 onTopRNTOnBlur {target=11}"), events);
    }

    @Test
    public void hashTagsAndTextPastTheLimitAreHighlighted() {
        RNTRichEditText hashTags = create(TAG, JavaOnlyMap.of("hashTagColor", Color.GREEN));
        // #An is a people tag at 14 to 17, so only #team, at 3 to 8, gets the hash tag background.
        uiManager.dispatchViewManagerCommand(TAG, "setInitValue",
                JavaOnlyArray.of("Go #team with #An", JavaOnlyArray.of(tag("#An", "u1", 14, 17))));
        type(hashTags, " ");
        assertHighlight(hashTags.getText(), Color.GREEN, 3, 8);

        RNTRichEditText overLimit = create(12, JavaOnlyMap.of("overLimitColor", Color.RED, "maxLength", 5));
        // With overLimitColor, text past maxLength 5 is kept, and its last two characters, 5 to 7,
        // get the red background.
        type(overLimit, "abcdefg");
        assertEquals("abcdefg", overLimit.getText().toString());
        assertHighlight(overLimit.getText(), Color.RED, 5, 7);

        RNTRichEditText limited = create(13, JavaOnlyMap.of("maxLength", 5));
        type(limited, "abcdefg");
        // Without overLimitColor, maxLength cuts the text at 5 characters.
        assertEquals("abcde", limited.getText().toString());
    }

    private static void assertHighlight(Editable text, int color, int start, int end) {
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(color, spans[0].getBackgroundColor());
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
    }

    @Test
    public void propsSetInputFlagsAndHeightBounds() {
        RNTRichEditText view = create(TAG, JavaOnlyMap.of("keyboardType", "email-address", "autoCapitalize", "words",
                "autoCorrect", true, "spellCheck", true));
        assertTrue(has(view, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        assertTrue(!has(view, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) && has(view, InputType.TYPE_TEXT_FLAG_AUTO_CORRECT));
        uiManager.updateView(TAG, JavaOnlyMap.of("autoCapitalize", "none", "autoCorrect", false));
        // none drops the cap words flag, and autoCorrect false sets the no-suggestions flag.
        assertTrue(!has(view, InputType.TYPE_TEXT_FLAG_CAP_WORDS) && has(view, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        assertTrue(has(create(12, JavaOnlyMap.of("spellCheck", false)), InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        RNTRichEditText numbers = create(14, JavaOnlyMap.of("keyboardType", "number-pad"));
        assertEquals(InputType.TYPE_CLASS_NUMBER, numbers.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(has(numbers, InputType.TYPE_NUMBER_FLAG_SIGNED));

        uiManager.updateView(TAG, JavaOnlyMap.of("multiline", false));
        // multiline false clears the multi-line flag and limits the view to one line;
        // numberOfLines 3 below turns the flag back on with three lines.
        assertTrue(!has(view, InputType.TYPE_TEXT_FLAG_MULTI_LINE) && view.getMaxLines() == 1);
        uiManager.updateView(TAG, JavaOnlyMap.of("numberOfLines", 3));
        assertTrue(has(view, InputType.TYPE_TEXT_FLAG_MULTI_LINE) && view.getMaxLines() == 3);

        RNTRichEditText sized = create(13, JavaOnlyMap.of("keyboardType", "default", "minHeight", 50, "maxHeight", 60));
        // Width is fixed at 200 and height left open, so the view's own height bounds decide the
        // measured height, 50 for empty text.
        sized.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sized.layout(0, 0, 200, sized.getMeasuredHeight());
        assertEquals("13 onTopRNTContentSizeChange {contentSize={width=200.0, height=50.0}, target=13}", last());
        type(sized, "1\n2\n3\n4\n5\n6");
        // Six lines reach maxHeight, and the report caps the height at 60; contains is used
        // because typing sends other events in between.
        assertTrue(events.contains("13 onTopRNTContentSizeChange {contentSize={width=200.0, height=60.0}, target=13}"));
    }

    private static boolean has(RNTRichEditText view, int flags) {
        // True only if every bit of flags is set in the view's input type.
        return (view.getInputType() & flags) == flags;
    }
}
