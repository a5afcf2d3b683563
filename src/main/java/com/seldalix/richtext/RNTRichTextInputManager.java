/*
 * Exposes the rich edit text to React Native as a native view. The manager creates each instance,
 * turns props into setter calls, and runs commands that arrive either by number or by name. It
 * also acts as the listener for every view it creates, turning each callback into a React event
 * sent through the event dispatcher. That dispatcher is stored on the first view creation and
 * replaced on each later one, so events can only be sent once a view has been created.
 */
package com.seldalix.richtext;

import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

import javax.annotation.Nullable;

public class RNTRichTextInputManager extends SimpleViewManager<RNTRichEditText> implements RNTRichEditText.RNTRichEditTextListener {

    /**
     * Returned by getName; JavaScript looks up the native component under this name.
     */
    private static final String REACT_CLASS = "RNTRichTextInput";
    /**
     * Null until createViewInstance first runs; all four callbacks use it without a null check.
     */
    private EventDispatcher mEventDispatcher;

    @Override
    protected RNTRichEditText createViewInstance(ThemedReactContext context) {
        // Looked up again for each new view, overwriting the previous reference.
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();

        // One manager listens to all of its views; each event carries the view's id so React can
        // route it to the right component.
        final RNTRichEditText editText = new RNTRichEditText(context, this);
        editText.setBackgroundResource(android.R.color.transparent);

        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rewraps the current text as a SpannableString, in the same way as the wrapper view's
        // constructor.
        editText.setText(new SpannableString(editText.getText().toString()));

        return editText;
    }

    @Override
    public void onChangeText(int id, String text, int length, String spanText) {
        // The text, its length and the span text are all forwarded in a single event.
        mEventDispatcher.dispatchEvent(new RNTChangeTextEvent(id, text, length, spanText));
    }

    @Override
    public void onFocus(int id) {
        mEventDispatcher.dispatchEvent(new RNTOnFocusEvent(id));
    }

    @Override
    public void onBlur(int id) {
        mEventDispatcher.dispatchEvent(new RNTOnBlurEvent(id));
    }

    @Override
    public void onContentSizeChange(int id, float contentWidth, float contentHeight, int contentWidthPix, int contentHeightPix) {
        // Only the sizes in dp are forwarded. The sizes in pixels are not sent.
        mEventDispatcher.dispatchEvent(new RNTContentSizeChangeEvent(id, contentWidth, contentHeight));
    }

    /**
     * The numbers here must match the cases of the numeric receiveCommand below, and the names
     * must match the cases of the string version.
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "focusRNTRichText", 1,
                "blurRNTRichText", 2,
                "addRichTag", 3,
                "setInitValue", 4,
                "insertText", 5,
                "onNoTag", 6
        );
    }

    @Override
    public void receiveCommand(@NonNull RNTRichEditText root, int commandId, @androidx.annotation.Nullable ReadableArray args) {
        // Arguments are positional. addRichTag reads a map at index 0; setInitValue reads a string
        // at 0 and an array at 1; insertText reads a string at 0. When args is null, those three
        // commands do nothing, and unknown ids are ignored.
        switch (commandId) {
            case 1:
                root.focus();
                break;
            case 2:
                root.blur();
                break;
            case 3:
                if (args != null) {
                    ReadableMap data = args.getMap(0);
                    root.addTag(data);
                }
                break;
            case 4:
                if (args != null) {
                    String value = args.getString(0);
                    ReadableArray mentions = args.getArray(1);
                    root.setInitValue(value, mentions);
                }
                break;
            case 5:
                if (args != null) {
                    String value = args.getString(0);
                    root.insertText(value);
                }
                break;
            // Takes no arguments, so it runs even when args is null, then falls into the empty
            // default.
            case 6:
                root.onNoTag();
            default:
                break;
        }
    }

    @Override
    public void receiveCommand(@NonNull RNTRichEditText root, String commandId, @androidx.annotation.Nullable ReadableArray args) {
        // Does the same work as the numeric version, keyed by the names registered in
        // getCommandsMap.
        switch (commandId) {
            case "focusRNTRichText":
                root.focus();
                break;
            case "blurRNTRichText":
                root.blur();
                break;
            case "addRichTag":
                if (args != null) {
                    ReadableMap data = args.getMap(0);
                    root.addTag(data);
                }
                break;
            case "setInitValue":
                if (args != null) {
                    String value = args.getString(0);
                    ReadableArray mentions = args.getArray(1);
                    root.setInitValue(value, mentions);
                }
                break;
            case "insertText":
                if (args != null) {
                    String value = args.getString(0);
                    root.insertText(value);
                }
                break;
            case "onNoTag":
                root.onNoTag();
            default:
                break;
        }
    }

    /**
     * Each key is a native event name, tied to the JavaScript handler prop that receives it in the
     * bubbling phase. A dispatched event reaches its handler only if its event name equals one of
     * these keys.
     */
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put(
                        "onTopRNTContentSizeChange",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onContentSizeChange")))
                .put(
                        "onTopRNTChangeText",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onChangeText")))
                .put(
                        "onTopRNTOnFocus",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onFocus")))
                .put(
                        "onTopRNTOnBlur",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onBlur")))
                .build();
    }

    @ReactProp(name = "autoCorrect")
    public void setAutoCorrect(final RNTRichEditText view, @Nullable final Boolean autoCorrect) {
        // Prop setters can run before the view is ready, so a missing view is skipped.
        if (view == null) return;
        // True adds the auto-correct flag; an explicit false adds the no-suggestions flag, which
        // turns suggestions and correction off. Null leaves the input type as it is, and neither
        // flag is cleared here.
        if (autoCorrect != null) {
            view.setInputType(view.getInputType()
                    | (autoCorrect ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        }
    }

    @ReactProp(name = "spellCheck")
    public void setSpellCheck(final RNTRichEditText view, @Nullable final Boolean spellCheck) {
        if (view == null) return;
        // Only an explicit false has an effect, adding the no-suggestions flag; true and null
        // leave the input type as it is.
        if (spellCheck != null && !spellCheck) {
            view.setInputType(view.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    @ReactProp(name = "multiline")
    public void setMultiline(final RNTRichEditText view, @Nullable final Boolean multiline) {
        // A null value is passed to the view unchanged.
        view.setMultiline(multiline);
    }

    @ReactProp(name = "textAlign")
    public void setTextAlign(final RNTRichEditText view, @Nullable final String textAlign) {
        // Null and "auto" clear the horizontal gravity; "justify" falls back to left because
        // gravity has no justify value. Any other string leaves the gravity as it was.
        if (textAlign == null || "auto".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.NO_GRAVITY);
        } else if ("left".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.LEFT);
        } else if ("right".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.RIGHT);
        } else if ("center".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.CENTER_HORIZONTAL);
        } else if ("justify".equals(textAlign)) {
            view.setGravityHorizontal(Gravity.LEFT);
        }
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(final RNTRichEditText view, @Nullable final String placeholder) {
        view.setHint(placeholder);
    }

    @ReactProp(name = "placeholderColor", customType = "Color")
    public void setPlaceholderColor(final RNTRichEditText view, @Nullable final Integer placeholderColor) {
        // With no colour given, a translucent black is used. API 26 and up build it from float
        // channels, which that overload requires; older devices parse a fixed colour string
        // instead.
        if (placeholderColor == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setHintTextColor(Color.argb(0.3f, 0f, 0f, 0f));
            } else {
                view.setHintTextColor(Color.parseColor("#48000000"));
            }
        } else {
            view.setHintTextColor(placeholderColor);
        }
    }

    @ReactProp(name = "hashTagColor", customType = "Color")
    public void setHashTagColor(final RNTRichEditText view, @Nullable final Integer hashTagColor) {
        view.setHashTagColor(hashTagColor);
    }

    @ReactProp(name = "overLimitColor", customType = "Color")
    public void setOverLimitColor(final RNTRichEditText view, @Nullable final Integer overLimitColor) {
        view.setOverLimitColor(overLimitColor);
    }

    @ReactProp(name = "returnKeyType")
    public void setReturnKeyType(final RNTRichEditText view, @Nullable final String returnKeyType) {
        // The prop string becomes the keyboard's action label, with KEYCODE_ENTER as the action
        // id.
        view.setImeActionLabel(returnKeyType, KeyEvent.KEYCODE_ENTER);
    }

    @ReactProp(name = "keyboardType")
    public void setKeyboardType(final RNTRichEditText view, @Nullable final String keyboardType) {
        view.setKeyboardType(keyboardType);
    }

    @ReactProp(name = "autoCapitalize")
    public void setAutoCapitalize(final RNTRichEditText view, @Nullable final String autoCapitalize) {
        view.setAutoCapitalize(autoCapitalize);
    }

    @ReactProp(name = ViewProps.FONT_SIZE, defaultFloat = 14f)
    public void setFontSize(final RNTRichEditText view, final float fontSize) {
        // Converts sp to pixels and rounds up. For example, 14 sp at a scale of 2.625 gives 36.75,
        // which becomes 37 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.ceil(PixelUtil.toPixelFromSP(fontSize)));
    }

    @ReactProp(name = ViewProps.NUMBER_OF_LINES)
    public void setNumberOfLines(final RNTRichEditText view, final int numberOfLines) {
        // Passed through as is; how zero or a negative value is handled is left to the edit text.
        view.setNumberOfLines(numberOfLines);
    }

    @ReactProp(name = "maxLength")
    public void setMaxLength(final RNTRichEditText view, final int maxLength) {
        view.setMaxLength(maxLength);
    }

    @ReactProp(name = "minHeight")
    public void setMinHeight(final RNTRichEditText view, final float minHeight) {
        view.setMinHeight(minHeight);
    }

    @ReactProp(name = "maxHeight")
    public void setMaxHeight(final RNTRichEditText view, final float maxHeight) {
        view.setMaxHeight(maxHeight);
    }


    @ReactProp(name = "letterSpacing")
    public void setLetterSpacing(RNTRichEditText view, float letterSpacing) {
        if (letterSpacing > 0) {
            // Divides by the current text size in pixels and then scales by sp, so the result
            // depends on the font size already set. For example, a value of 2 with a 28 px text at
            // a scale of 2 gives 2 / 28 × 2 ≈ 0.14. Zero or negative values are skipped, so the
            // earlier spacing stays in place.
            float letterSpacingPixels = PixelUtil.toPixelFromSP(letterSpacing / view.getTextSize());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setLetterSpacing(letterSpacingPixels);
            }
        }
    }

    @ReactProp(name = "color", customType = "Color")
    public void setColor(RNTRichEditText view, @Nullable Integer color) {
        // A null colour leaves the current text colour unchanged.
        if (color != null) {
            view.setTextColor(color);
        }
    }

    @Override
    public String getName() {
        // Must equal the name JavaScript uses to request this native component.
        return REACT_CLASS;
    }
}
