package com.seldalix.richtext;

import android.text.style.ForegroundColorSpan;

/**
 * A people tag: shows its label in its colour and stands for its value in the reported text. Not a
 * BackgroundColorSpan, which afterTextChanged removes on every edit.
 */
class RNTPeopleTagSpan extends ForegroundColorSpan {
    private final String label;
    private final String value;
    /**
     * Offsets cached by textChangeBaseOnSpans.
     */
    int tempStart, tempEnd;

    RNTPeopleTagSpan(Integer color, String label, String value) {
        super(color);
        this.label = label;
        this.value = value;
    }

    String getLabel() {
        return label;
    }

    String getValue() {
        return value;
    }
}
