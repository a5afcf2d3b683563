/*
 * Wraps a rich edit text in a transparent container layout nested inside this layout, so the text
 * box can be centred vertically and the container can be resized apart from the text. Almost every
 * setter and command passes straight to the inner edit text. The edit text reports its events to
 * this view, which passes them on to the listener supplied at construction whenever one is set.
 * The container's height is changed in two places: when a minimum height is set, and after each
 * content size change.
 */
package com.seldalix.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;

import javax.annotation.Nullable;

@SuppressLint({"ViewConstructor"})
public class RNTRichEditTextView extends FrameLayout implements RNTRichEditText.RNTRichEditTextListener {
    // Sits between this view and the edit text; only its layout params are changed later, by
    // setMinHeight and onContentSizeChange.
    FrameLayout containerLayout;
    RNTRichEditText editText;

    // May be null; every callback checks it before passing an event on.
    private final RNTRichEditText.RNTRichEditTextListener rntRichEditTextListener;

    public RNTRichEditTextView(@NonNull Context context, RNTRichEditText.RNTRichEditTextListener listener) {
        super(context);
        rntRichEditTextListener = listener;
        // The edit text reports to this view rather than to the outer listener, so each event
        // passes through the overrides below first.
        this.editText = new RNTRichEditText(context, this);
        editText.setBackgroundResource(android.R.color.transparent);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Replaces the current text with a SpannableString holding the same characters, so the
        // edit text starts out with spannable content.
        editText.setText(new SpannableString(editText.getText().toString()));
        // The container fills this view.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerLayout = new FrameLayout(context);
        addView(containerLayout, params);
        // The edit text takes the full width and its own height, centred inside the container.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        containerLayout.addView(editText, params);
        containerLayout.setBackgroundColor(Color.TRANSPARENT);
        // This view asks its parent for full width and a height that wraps its content.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    void focus() {
        editText.focus();
    }

    void blur() {
        editText.blur();
    }

    void addTag(ReadableMap data) {
        editText.addTag(data);
    }

    void setInitValue(String value, ReadableArray tags) {
        editText.setInitValue(value, tags);
    }

    void insertText(String text) {
        editText.insertText(text);
    }

    void onNoTag() {
        editText.onNoTag();
    }

    void setInputType(int type) {
        editText.setInputType(type);
    }

    int getInputType() {
        return editText.getInputType();
    }

    void setMultiline(Boolean multiline) {
        editText.setMultiline(multiline);
    }

    void setGravityHorizontal(int gravity) {
        editText.setGravityHorizontal(gravity);
    }

    void setHint(String hint) {
        editText.setHint(hint);
    }

    void setHintTextColor(ColorStateList color) {
        editText.setHintTextColor(color);
    }

    void setHintTextColor(Integer color) {
        editText.setHintTextColor(color);
    }

    void setHashTagColor(Integer color) {
        editText.setHashTagColor(color);
    }

    void setOverLimitColor(Integer color) {
        editText.setOverLimitColor(color);
    }

    void setImeActionLabel(CharSequence label, int actionId) {
        editText.setImeActionLabel(label, actionId);
    }

    void setKeyboardType(@Nullable String keyboardType) {
        editText.setKeyboardType(keyboardType);
    }

    void setAutoCapitalize(@Nullable String value) {
        editText.setAutoCapitalize(value);
    }

    void setTextSize(int unit, float size) {
        editText.setTextSize(unit, size);
    }

    float getTextSize() {
        return editText.getTextSize();
    }

    void setNumberOfLines(int line) {
        editText.setNumberOfLines(line);
    }

    void setMaxLength(int value) {
        editText.setMaxLength(value);
    }

    // Converts the dp value to pixels and only ever grows the container. For example, 40 dp at
    // density 2 gives 80 px. The container starts at MATCH_PARENT (-1), so the first positive
    // height always replaces it.
    void setMinHeight(float height) {
        editText.setMinHeight(height);
        int pixel = (int) PixelUtil.toPixelFromDIP(height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        if (params.height < pixel) {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixel);
            params.gravity = Gravity.CENTER_VERTICAL;
            containerLayout.setLayoutParams(params);
        }
    }

    void setMaxHeight(float height) {
        editText.setMaxHeight(height);
    }

    void setLetterSpacing(float value) {
        // Letter spacing needs API 21, so on older devices the call is silently ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setLetterSpacing(value);
        }
    }

    void setTextColor(Integer color) {
        editText.setTextColor(color);
    }


    // Each override below relays the event only when an outer listener was given.
    @Override
    public void onChangeText(int id, String text, int length, String spanText) {
        if (rntRichEditTextListener != null) {
            rntRichEditTextListener.onChangeText(id, text, length, spanText);
        }
    }

    @Override
    public void onFocus(int id) {
        if (rntRichEditTextListener != null) {
            rntRichEditTextListener.onFocus(id);
        }
    }

    @Override
    public void onBlur(int id) {
        if (rntRichEditTextListener != null) {
            rntRichEditTextListener.onBlur(id);
        }
    }

    @Override
    public void onContentSizeChange(int id, float contentWidth, float contentHeight, int contentWidthPix, int contentHeightPix) {
        if (rntRichEditTextListener != null) {
            // Sends this wrapper's id, not the id passed in, so the outer listener sees the id of
            // the view it manages.
            rntRichEditTextListener.onContentSizeChange(this.getId(), contentWidth, contentHeight, contentWidthPix, contentHeightPix);
        }
        // Resize the container to follow the edit text's new height
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, contentHeightPix);
        // New params are built on every change, so the container's height matches the latest pixel
        // height the edit text reported.
        params.gravity = Gravity.CENTER_VERTICAL;
        containerLayout.setLayoutParams(params);
    }
}
