/*
 * A React Native multiline text input that tracks mention suggestions, keeps people tags as spans
 * and reports text, size and focus changes through RNTRichEditTextListener. On each edit the text
 * watcher finds or extends the suggestion range (starting at an '@' or a capitalised word), drops
 * tag spans whose text no longer matches their label, and calls textChangeBaseOnSpans. That method
 * builds the reported value by swapping each tag label for its value. Programmatic writes (addTag,
 * insertText, setInitValue) set _preventCallJs so the watcher's report is suppressed, then report
 * once themselves. Size reports go through onContentSizeChange, which sets needLayout until a
 * layout reaches the reported height.
 */
package com.seldalix.richtext;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class RNTRichEditText extends AppCompatEditText {

    /**
     * Stored in suggestionType when a suggestion starts; resetTags puts 0 back.
     */
    private static final int SUGGESTION_TYPE_PEOPLE = 1;
    /**
     * Loaded into tagLagCount whenever a suggestion starts; onNoTag counts it down and clears the
     * suggestion when it reaches zero.
     */
    private static final int TAG_LAG_COUNT = 2;

    /**
     * 14sp rounded up to whole pixels, then widened back to float for setTextSize.
     */
    private static final float DEFAULT_FONT_SIZE_IN_PIXELS =
            (int) Math.ceil(PixelUtil.toPixelFromSP(14));

    private final RNTRichEditTextListener rntRichEditTextListener;
    private final InputMethodManager mInputMethodManager;

    private int mDefaultGravityHorizontal;
    private float mLetterSpacingPt = 0;
    private boolean mDetectScrollMovement = false;

    /**
     * The last value and suggestion text sent to onChangeText; a new report goes out only when
     * either one differs.
     */
    private String lastValue, lastSuggestionText;

    // suppresses change callbacks to js while the text is updated programmatically
    public boolean _preventCallJs = false;
    /**
     * Set by any user edit or by the first non-null init value; once true, setInitValue returns
     * without touching the text.
     */
    public boolean _preventInitValue = false;
    /**
     * Only focus() sets this, and requestFocus consumes it, so focus is granted once per call from
     * JS.
     */
    private boolean _requestFocusFromJs = false;

    /**
     * The last height reported through onContentSizeChange, already clamped between
     * minHeightInPixel and maxHeightInPixel.
     */
    private int currentTextInputHeight = 0;

    private int minHeightInPixel = (int) Math.ceil(PixelUtil.toPixelFromSP(14));
    private int maxHeightInPixel = Integer.MAX_VALUE;

    /**
     * Character range of the suggestion being typed; -1 in suggestionStart means there is no
     * active suggestion.
     */
    private int suggestionStart = -1, suggestionEnd = -1, suggestionType = 0;

    private int numberOfLines = Integer.MAX_VALUE;

    /**
     * A null color turns off that kind of background highlight in afterTextChanged.
     */
    private Integer hashTagColor = null, overLimitColor = null;

    private int tagLagCount = 0;
    /**
     * Zero or less means no length limit is applied or highlighted.
     */
    private int textMaxLength = 0;

    public RNTRichEditText(Context context, RNTRichEditTextListener rntRichEditTextListener) {
        super(context);
        this.rntRichEditTextListener = rntRichEditTextListener;
        mInputMethodManager =
                (InputMethodManager) Assertions.assertNotNull(getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        setPaddingRelative(0, 0, 0, 0);
        setPadding(0, 0, 0, 0);
        setFocusableInTouchMode(false);

        // Keeps the initial horizontal gravity bits so that setGravityHorizontal(0) can restore
        // them later.
        mDefaultGravityHorizontal = getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK
                | Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setMaxLines(numberOfLines);
        setLines(numberOfLines);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_FONT_SIZE_IN_PIXELS);
        setVerticalScrollBarEnabled(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Runs before the text is read so that size changes from this edit are
                        // reported even if the suggestion logic returns early.
                        onContentSizeChange();
                        String text = charSequence.toString();
                        // An out-of-range start (for example a deletion at the end of the text)
                        // yields '\n', which matches none of the triggers below.
                        char startChar = getChar(text, start);
                        // Any real insertion or deletion marks the content as user-edited, so a
                        // later setInitValue cannot overwrite it.
                        if (count > 0 || before > 0) {
                            _preventInitValue = true;
                        }
                        boolean prevCharIsSpace = isChar(' ', text, start - 1);
                        // A single typed '@' at the start or after a space begins a suggestion;
                        // for example typing '@' into "hi " gives start=3, count=1, before=0,
                        // text[2]==' ', so suggestionStart becomes 3.
                        if (count == 1 && before == 0 && startChar == '@' && (start == 0 || prevCharIsSpace)) {
                            suggestionStart = start;
                            suggestionType = SUGGESTION_TYPE_PEOPLE;
                            tagLagCount = TAG_LAG_COUNT;
                        }
                        // An uppercase letter right after a space also begins a suggestion, unless
                        // the current one already starts with '@', which keeps "@Jo" from being
                        // restarted at the 'J'.
                        if (startChar != ' '
                                && startChar != '@'
                                && Character.isUpperCase(startChar)
                                && start > 0
                                && prevCharIsSpace
                                && (suggestionStart < 0 || !isChar('@', text, suggestionStart))) {
                            suggestionStart = start;
                            suggestionType = SUGGESTION_TYPE_PEOPLE;
                            tagLagCount = TAG_LAG_COUNT;
                        }
                        if (suggestionStart >= 0) {
                            // Each edit moves the end to the end of the inserted text; a deletion
                            // has count 0, so the end falls back to start.
                            suggestionEnd = start + count;
                        }
                        String spanText = null;
                        // For example, "hi @jo" with suggestionStart 3 and end 6 gives spanText
                        // "@jo"; deleting the '@' itself gives end == start and clears the
                        // suggestion.
                        if (suggestionStart >= 0) {// found tag
                            if (suggestionEnd > suggestionStart) {
                                suggestionEnd = Math.min(suggestionEnd, text.length());
                                if (suggestionEnd > suggestionStart) {
                                    spanText = text.substring(suggestionStart, suggestionEnd);
                                    if (spanText.startsWith("@ ")) {// reject if user remove @ add space
                                        spanText = null;
                                        resetTags();
                                    }
                                } else {
                                    resetTags();
                                }
                            } else {
                                resetTags();
                            }
                        }

                        //check for remove not valid people tag span
                        SpannableStringBuilder spannable = (SpannableStringBuilder) getText();
                        // A tag survives only while the characters it covers still equal its
                        // label; typing inside "John" turns it into "Joohn" and the span is
                        // dropped.
                        RNTPeopleTagSpan[] _peopleTagSpans =
                                spannable.getSpans(0, charSequence.length(), RNTPeopleTagSpan.class);
                        if (_peopleTagSpans != null && _peopleTagSpans.length > 0) {
                            for (RNTPeopleTagSpan tagSpan : _peopleTagSpans) {
                                int spanStart = spannable.getSpanStart(tagSpan);
                                int spanEnd = spannable.getSpanEnd(tagSpan);
                                if (spanStart >= 0 && spanEnd > spanStart) {
                                    String tagSpanValue = text.substring(spanStart, spanEnd);
                                    String validateValue = tagSpan.getLabel();
                                    if (!tagSpanValue.equals(validateValue)) {
                                        spannable.removeSpan(tagSpan);
                                    }
                                } else {
                                    spannable.removeSpan(tagSpan);
                                }
                            }
                        }
                        textChangeBaseOnSpans(spanText);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = editable.toString();
                        // Every BackgroundColorSpan in the text is removed first, so highlights
                        // are rebuilt from scratch on each change rather than accumulating.
                        if (hashTagColor != null || overLimitColor != null) {
                            SpannableStringBuilder spannable = (SpannableStringBuilder) getText();
                            BackgroundColorSpan[] backgroundColorSpans =
                                    spannable.getSpans(0, editable.length(), BackgroundColorSpan.class);
                            if (backgroundColorSpans != null && backgroundColorSpans.length > 0) {
                                for (BackgroundColorSpan span : backgroundColorSpans) {
                                    spannable.removeSpan(span);
                                }
                            }

                            if (hashTagColor != null) {

                                // Matches a '#' at the start or after whitespace or a non-word
                                // character, then optional digits, one or more characters from the
                                // class, optional digits, ending on a word boundary.
                                String pattern = "(^|(?<=(\\s|[^0-9A-Za-z_])))#(\\d*[A-Za-z_\u00c0\u00c1\u00c2\u00c3\u00c8\u00c9\u00ca\u00cc\u00cd\u00d2\u00d3\u00d4\u00d5\u00d9\u00da\u0102\u0110\u0128\u0168\u01a0\u00e0\u00e1\u00e2\u00e3\u00e8\u00e9\u00ea\u00ec\u00ed\u00f2\u00f3\u00f4\u00f5\u00f9\u00fa\u0103\u0111\u0129\u0169\u01a1\u01af\u0102\u1ea0\u1ea2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u1eb8\u1eba\u1ebc\u1ebe\u1ec0\u1ec2\u01b0\u0103\u1ea1\u1ea3\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u1eb9\u1ebb\u1ebd\u1ebf\u1ec1\u1ec3\u1ec4\u1ec6\u1ec8\u1eca\u1ecc\u1ece\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u1eda\u1edc\u1ede\u1ee0\u1ee2\u1ee4\u1ee6\u1ee8\u1eea\u1ec5\u1ec7\u1ec9\u1ecb\u1ecd\u1ecf\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u1edb\u1edd\u1edf\u1ee1\u1ee3\u1ee5\u1ee7\u1ee9\u1eeb\u1eec\u1eee\u1ef0\u1ef2\u1ef4\u00dd\u1ef6\u1ef8\u1eed\u1eef\u1ef1\u1ef3\u1ef5\u1ef7\u1ef9]+\\d*)\\b";
                                Pattern p = Pattern.compile(pattern);
                                Matcher m = p.matcher(text);

                                while (m.find()) {
                                    int startI = m.start();
                                    int endI = m.end();
                                    // Hashtags overlapping a people tag are left uncoloured, so
                                    // the tag keeps its own look.
                                    if (startI >= 0 && endI > startI) {
                                        //check for not color in already people tag
                                        RNTPeopleTagSpan[] tagSpans = spannable.getSpans(startI, endI, RNTPeopleTagSpan.class);
                                        //if not has span
                                        if (tagSpans == null || tagSpans.length == 0) {
                                            spannable.setSpan(
                                                    new BackgroundColorSpan(hashTagColor),
                                                    startI,
                                                    endI,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }

                            //fill for over limit string
                            if (overLimitColor != null && textMaxLength > 0 && text.length() > textMaxLength) {
                                spannable.setSpan(
                                        new BackgroundColorSpan(overLimitColor),
                                        textMaxLength,
                                        text.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                });
        // Once the view's real height reaches the reported height, needLayout is cleared, so
        // isLayoutRequested stops reporting a pending layout.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom - top >= currentTextInputHeight) {
                needLayout = false;
            }
            onContentSizeChange();
        });
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (rntRichEditTextListener != null) {
                    rntRichEditTextListener.onFocus(this.getId());
                }
            } else {
                if (rntRichEditTextListener != null) {
                    rntRichEditTextListener.onBlur(getId());
                }
            }
        });
    }

    interface RNTRichEditTextListener {
        void onChangeText(int id, String text, int length, String spanText);

        void onContentSizeChange(
                int id, float contentWidthDIP, float contentHeightDIP, int contentWidthPix, int contentHeightPix);

        void onFocus(int id);

        void onBlur(int id);
    }

    /**
     * Builds the value sent to JS: the displayed text with each valid tag's label swapped for its
     * tag value, reported together with the displayed length and the current suggestion text.
     */
    void textChangeBaseOnSpans(String spanText) {

        if (_preventCallJs) {
            return;
        }
        try {
            SpannableStringBuilder spannable = (SpannableStringBuilder) getText();
            RNTPeopleTagSpan[] _peopleTagSpans =
                    spannable.getSpans(0, spannable.length(), RNTPeopleTagSpan.class);
            String text = spannable.toString();
            int length = text.length();

            List<RNTPeopleTagSpan> peopleTagSpans = new ArrayList<>();
            // Valid spans get their current offsets copied into tempStart and tempEnd, because the
            // sort and the replacement below need stable positions.
            for (RNTPeopleTagSpan tagSpan : _peopleTagSpans) {
                int spanStart = spannable.getSpanStart(tagSpan);
                int spanEnd = spannable.getSpanEnd(tagSpan);
                if (spanStart >= 0 && spanEnd > spanStart) {
                    String tagSpanValue = text.substring(spanStart, spanEnd);
                    String validateValue = tagSpan.getLabel();
                    if (!tagSpanValue.equals(validateValue)) {
                        spannable.removeSpan(tagSpan);
                    } else {
                        tagSpan.tempStart = spanStart;
                        tagSpan.tempEnd = spanEnd;
                        peopleTagSpans.add(tagSpan);
                    }
                } else {
                    spannable.removeSpan(tagSpan);
                }
            }

            //calculate value, replacing tag labels from the end backwards
            String value;
            if (peopleTagSpans.size() > 0) {
                // Sorting by end offset, largest first, means each replacement only changes text
                // after the tags still to be replaced. For example, with "Ann" at 3..6 and "Bob"
                // at 11..14, Bob is replaced first and Ann's offsets stay correct.
                Collections.sort(peopleTagSpans, new Comparator<RNTPeopleTagSpan>() {
                    public int compare(RNTPeopleTagSpan s1, RNTPeopleTagSpan s2) {
                        if (s1.tempEnd > s2.tempEnd) {
                            return -1;
                        } else if (s1.tempEnd < s2.tempEnd) {
                            return 1;
                        }
                        return 0;
                    }
                });

                value = text;
                for (RNTPeopleTagSpan tagSpan : peopleTagSpans) {
                    // Bounds are checked against the displayed text, whose offsets the spans were
                    // read from.
                    if (tagSpan.tempStart >= 0 && tagSpan.tempEnd > tagSpan.tempStart && text.length() >= tagSpan.tempEnd) {
                        String before = value.substring(0, tagSpan.tempStart);
                        String after = value.substring(tagSpan.tempEnd);
                        value = before + tagSpan.getValue() + after;
                    }
                }
            } else {
                value = text;
            }
            // The length passed on is the displayed text's length, not the length of the
            // substituted value.
            if (!isValueEquals(value, lastValue) || !isValueEquals(spanText, lastSuggestionText)) {
                lastValue = value;
                lastSuggestionText = spanText;
                if (rntRichEditTextListener != null) {
                    rntRichEditTextListener.onChangeText(this.getId(), value, length, spanText);
                }
            }
        } catch (Throwable e) {
            //skip
        }
    }

    /**
     * Prefers the Layout's text size over the view size when a layout exists, and reports only
     * when the width or the clamped height changes. With min 40, max 200 and a layout height of
     * 250, the reported height is 200.
     */
    void onContentSizeChange() {

        int width = getWidth();
        int height = getHeight();
        if (getLayout() != null) {
            width = getLayout().getWidth();
            height = getLayout().getHeight();
        }
        if (currentLayoutWidthPx != width || currentLayoutHeightPx != height) {
            int adjustHeight = Math.min(Math.max(minHeightInPixel, height), maxHeightInPixel);
            if (currentLayoutWidthPx != width || adjustHeight != currentTextInputHeight) {
                // Marks a layout as pending; the layout-change listener clears it once the view
                // reaches currentTextInputHeight.
                needLayout = true;
                currentTextInputHeight = adjustHeight;
                if (rntRichEditTextListener != null) {
                    rntRichEditTextListener.onContentSizeChange(
                            this.getId(),
                            PixelUtil.toDIPFromPixel(width),
                            PixelUtil.toDIPFromPixel(currentTextInputHeight),
                            width,
                            currentTextInputHeight);
                }
            }
            // The raw size is stored even when the clamped height did not change, so the same size
            // is not checked again.
            currentLayoutWidthPx = width;
            currentLayoutHeightPx = height;
        }
    }

    void resetTags() {
        suggestionStart = -1;
        suggestionEnd = -1;
        suggestionType = 0;
    }

    /**
     * Counts tagLagCount down by one per call and clears the suggestion when it reaches zero; it
     * does nothing when the count is already zero.
     */
    void onNoTag() {
        if (tagLagCount > 0) {
            tagLagCount--;
            if (tagLagCount <= 0) {
                resetTags();
            }
        }
    }

    private boolean needLayout = false;

    @Override
    public boolean isLayoutRequested() {
        return needLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDetectScrollMovement = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mDetectScrollMovement) {
                if (!canScrollVertically(-1)
                        && !canScrollVertically(1)
                        && !canScrollHorizontally(-1)
                        && !canScrollHorizontally(1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                mDetectScrollMovement = false;
            }
        }
        return super.onTouchEvent(event);
    }

    void blur() {
        clearFocus();
    }

    void focus() {
        _requestFocusFromJs = true;
        requestFocus();
    }

    @Override
    public void clearFocus() {
        setFocusableInTouchMode(false);
        super.clearFocus();
        hideSoftKeyboard();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (isFocused()) {
            return true;
        }
        if (!_requestFocusFromJs) {
            return false;
        }
        _requestFocusFromJs = false;
        setFocusableInTouchMode(true);
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        showSoftKeyboard();
        return result;
    }

    private void showSoftKeyboard() {
        // Posted to the view's message queue, so the keyboard call runs after the current focus
        // change has finished.
        post(() -> mInputMethodManager.showSoftInput(RNTRichEditText.this, InputMethodManager.SHOW_IMPLICIT));
    }

    private void hideSoftKeyboard() {
        post(() -> mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0));
    }

    /**
     * The keyboard's class replaces the current class and its flags are OR-ed in; no other flag is
     * cleared. An unrecognised name gives TYPE_CLASS_TEXT.
     */
    void setKeyboardType(@Nullable String keyboardType) {
        if (keyboardType != null) {
            int flagsToSet = InputType.TYPE_CLASS_TEXT;

            if (keyboardType.equalsIgnoreCase("number-pad")) {
                flagsToSet = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            } else if (keyboardType.equalsIgnoreCase("decimal-pad")) {
                flagsToSet = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            } else if (keyboardType.equalsIgnoreCase("numeric")) {
                flagsToSet = InputType.TYPE_CLASS_NUMBER;
            } else if (keyboardType.equalsIgnoreCase("email-address")) {
                flagsToSet = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            } else if (keyboardType.equalsIgnoreCase("phone-pad")) {
                flagsToSet = InputType.TYPE_CLASS_PHONE;
            }

            setInputType((getInputType() & ~InputType.TYPE_MASK_CLASS) | flagsToSet);
        }
    }

    void setAutoCapitalize(@Nullable String autoCapitalize) {
        // Only "none" clears capitalisation flags; the other names add their flag without removing
        // an earlier one, and an unknown name changes nothing.
        if (autoCapitalize != null) {
            int flagsToSet = getInputType();

            if (autoCapitalize.equalsIgnoreCase("characters")) {
                setInputType(flagsToSet | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if (autoCapitalize.equalsIgnoreCase("words")) {
                setInputType(flagsToSet | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            } else if (autoCapitalize.equalsIgnoreCase("sentences")) {
                setInputType(flagsToSet | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (autoCapitalize.equalsIgnoreCase("none")) {
                setInputType(flagsToSet
                        & ~(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
            }
        }
    }

    public void setLetterSpacingPt(float letterSpacingPt) {
        mLetterSpacingPt = letterSpacingPt;
        updateLetterSpacing();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        updateLetterSpacing();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        updateLetterSpacing();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateLetterSpacing();
    }

    /**
     * A null color disables hashtag highlighting; a new color takes effect at the next text
     * change, when afterTextChanged rebuilds the spans.
     */
    public void setHashTagColor(@Nullable Integer hashTagColor) {
        if (hashTagColor != null && this.hashTagColor != null && hashTagColor.intValue() == this.hashTagColor.intValue()) {
            return;
        }
        this.hashTagColor = hashTagColor;
    }

    public void setOverLimitColor(@Nullable Integer overLimitColor) {
        // With an over-limit color, all input filters, including any length filter, are removed so
        // text past the limit can be typed and highlighted instead of being cut off.
        if (overLimitColor != null) {
            setFilters(new InputFilter[]{});
        }
        if (overLimitColor != null && this.overLimitColor != null && overLimitColor.intValue() == this.overLimitColor.intValue()) {
            return;
        }
        this.overLimitColor = overLimitColor;
    }


    void setMultiline(@Nullable Boolean multiline) {
        // The single-line branch clears the multiline flag and then ORs in TYPE_CLASS_TEXT,
        // because & binds tighter than |. The multiline branch applies the numberOfLines field,
        // initially Integer.MAX_VALUE.
        if (multiline != null) {
            int flagsToSet = getInputType();
            if (multiline) {
                flagsToSet = flagsToSet | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                setInputType(flagsToSet);
                setLines(numberOfLines);
                setMaxLines(numberOfLines);
            } else {
                flagsToSet = flagsToSet & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT;
                setInputType(flagsToSet);
                setLines(1);
                setMaxLines(1);
            }
        }
    }

    void setNumberOfLines(int numberOfLines) {
        // Values of zero or less are ignored. setMultiline resets the lines first, and the calls
        // after it then set the requested count.
        if (numberOfLines > 0) {
            if (numberOfLines == 1) {
                setMultiline(false);
                setLines(1);
                setMaxLines(1);
            } else {
                setMultiline(true);
                setLines(numberOfLines);
                setMaxLines(numberOfLines);
            }
        }
    }

    void setMaxLength(int maxLength) {
        // The limit is stored even when it is zero or less, but filters change only for a positive
        // limit, and a length filter is used only when there is no over-limit color.
        this.textMaxLength = maxLength;
        if (maxLength > 0) {
            if (overLimitColor == null) {
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            } else {
                setFilters(new InputFilter[]{});
            }
        }
    }

    void setMinHeight(float minHeight) {
        // minHeight is in dp and is compared after conversion to pixels, so repeating the same
        // value does nothing.
        if (minHeight > 0 && PixelUtil.toPixelFromDIP(minHeight) != minHeightInPixel) {
            minHeightInPixel = (int) PixelUtil.toPixelFromDIP(minHeight);
            super.setMinHeight(minHeightInPixel);
            onContentSizeChange();
        }
    }

    void setMaxHeight(float maxHeight) {
        boolean resetScroll = false;
        // A height of 0 means no maximum; the float-to-int cast of the converted huge value
        // saturates at Integer.MAX_VALUE. In that case the scroll position is also reset to the
        // top.
        if (maxHeight == 0) {
            maxHeight = Integer.MAX_VALUE;
            resetScroll = true;
        }
        int maxHeightInPixel = (int) PixelUtil.toPixelFromDIP(maxHeight);
        if (maxHeightInPixel != this.maxHeightInPixel) {
            this.maxHeightInPixel = maxHeightInPixel;
            // Zeroing the stored height forces onContentSizeChange to re-clamp and report under
            // the new maximum.
            currentLayoutHeightPx = 0;
            onContentSizeChange();
            if (resetScroll) {
                scrollTo(0, 0);
            }
        }
    }

    // spacing (in ems) to appear between each character. Only available on Lollipop or newer.
    protected void updateLetterSpacing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The spacing value is converted as sp and then divided by the pixel text size; for
            // example, 2 at the default 14sp size gives about 2/14 ≈ 0.14 em.
            float letterSpacingPixels = PixelUtil.toPixelFromSP(mLetterSpacingPt);
            float textSizePixels = getTextSize();
            float letterSpacingEms = letterSpacingPixels / textSizePixels;
            setLetterSpacing(letterSpacingEms);
        }
    }

    void setGravityHorizontal(int gravityHorizontal) {
        // Zero restores the horizontal gravity captured in the constructor; vertical bits are kept
        // either way.
        if (gravityHorizontal == 0) {
            gravityHorizontal = mDefaultGravityHorizontal;
        }
        setGravity(
                (getGravity()
                        & ~(Gravity.HORIZONTAL_GRAVITY_MASK
                        | Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK))
                        | gravityHorizontal);
    }

    void addTag(ReadableMap obj) {
        // Does anything only while a suggestion range is active; resetTags at the end runs in
        // every case.
        if (obj != null && suggestionStart >= 0 && suggestionEnd > suggestionStart) {
            String label = obj.getString("label");
            String value = obj.getString("value");
            Integer color = obj.getInt("color");
            if (label != null && value != null) {
                _preventCallJs = true;
                SpannableStringBuilder builder = (SpannableStringBuilder) getText();
                // The typed suggestion is replaced by the label plus a space, and the span covers
                // only the label. For example, "hi @jo" (3..6) with label "John" becomes "hi John
                // " with a span at 3..7.
                builder.replace(suggestionStart, suggestionEnd, label + " ");
                builder.setSpan(
                        new RNTPeopleTagSpan(color, label, value),
                        suggestionStart,
                        suggestionStart + label.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                _preventCallJs = false;
                // A single report with null suggestion text follows, since the watcher's report
                // was suppressed during the replace.
                textChangeBaseOnSpans(null);
            }
        }
        resetTags();
    }

    /**
     * Appends a space, inserts at the cursor or at 0, and leaves the cursor after the inserted
     * text. The content is replaced by a copy that keeps its spans, so people tags stay.
     */
    void insertText(String text) {
        if (text != null) {
            text = text + " ";
            // The watcher still runs during setText and updates suggestion and tag state, but its
            // report is suppressed until the explicit call below.
            _preventCallJs = true;
            int cursorPosition = getSelectionStart() >= 0 ? getSelectionStart() : 0;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getText());
            stringBuilder.insert(cursorPosition, text);
            setText(stringBuilder);
            setSelection(cursorPosition + text.length());
            _preventCallJs = false;
            textChangeBaseOnSpans(null);
        }
        resetTags();
    }

    /**
     * Applies a starting value with tag spans from JS only until the user edits or a non-null
     * value has been applied. Without an over-limit color the value is cut to the limit, so with
     * limit 5 "abcdefg" becomes "abcde".
     */
    void setInitValue(String value, ReadableArray mapBuffers) {
        if (_preventInitValue) {
            return;
        }
        _preventCallJs = true;
        if (value != null) {
            if (overLimitColor == null && textMaxLength > 0 && value.length() > textMaxLength) {
                value = value.substring(0, textMaxLength);
            }
            _preventInitValue = true;
            SpannableStringBuilder spannable = (SpannableStringBuilder) getText();
            spannable.replace(0, spannable.length(), value);
            if (mapBuffers != null) {
                int size = mapBuffers.size();
                for (int i = 0; i < size; i++) {
                    ReadableMap peopleTagSpanReadableMap = mapBuffers.getMap(i);
                    String label = peopleTagSpanReadableMap.getString("label");
                    String tagValue = peopleTagSpanReadableMap.getString("value");
                    Integer labelColor = peopleTagSpanReadableMap.getInt("color");

                    Integer spanStart = peopleTagSpanReadableMap.getInt("start");
                    Integer spanEnd = peopleTagSpanReadableMap.getInt("end");

                    // Entries outside the text, or missing a label or value, are skipped; covered
                    // text is not checked against the label here, but textChangeBaseOnSpans below
                    // drops mismatches.
                    if (spanStart >= 0 && spanEnd > spanStart && spanEnd <= spannable.length() && label != null && tagValue != null) {
                        spannable.setSpan(
                                new RNTPeopleTagSpan(labelColor, label, tagValue),
                                spanStart,
                                spanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            resetTags();
            onContentSizeChange();
        }
        _preventCallJs = false;

        // Runs even when value is null, so JS still receives a layout pass and a change report.
        requestLayout();
        textChangeBaseOnSpans(null);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null and a non-null string are not.
     */
    private boolean isValueEquals(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a != null && b != null) {
            return a.equals(b);
        }
        return false;
    }

    /**
     * False for null text or any position outside the string, so callers can pass start - 1 at
     * position 0.
     */
    private static boolean isChar(char c, String text, int position) {
        if (text != null) {
            int length = text.length();
            if (length > 0 && position >= 0 && position < length) {
                if (text.charAt(position) == c) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns '\n' for null text or an out-of-range position, a value none of the watcher's
     * trigger checks accept.
     */
    private static char getChar(String text, int position) {
        if (text != null) {
            int length = text.length();
            if (length > 0 && position >= 0 && position < length) {
                return text.charAt(position);
            }
        }
        return '\n';
    }

    /**
     * The last raw layout size seen by onContentSizeChange; setMaxHeight zeroes the height to
     * force a new report.
     */
    private int currentLayoutWidthPx = 0;
    private int currentLayoutHeightPx = 0;
}
