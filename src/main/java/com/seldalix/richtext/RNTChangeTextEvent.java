/*
 * Event that reports a view's text change to JavaScript under a fixed event name. The constructor
 * captures the values, and dispatch serializes them into a map keyed by the view tag. The map
 * holds the text, the length, an optional suggestion and the target tag.
 */
package com.seldalix.richtext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class RNTChangeTextEvent extends Event {
    public static final String EVENT_NAME = "onTopRNTChangeText";
    private String text;
    private String suggestionText;
    /**
     * Set by the caller and sent as given, not computed from text.
     */
    private int length;

    public RNTChangeTextEvent(int viewID, String text, int length, String suggestionText) {
        super(viewID);
        this.text = text;
        this.suggestionText = suggestionText;
        this.length = length;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(this.getViewTag(),
                this.getEventName(),
                this.serializeEventData()
        );
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();

        // A null text is sent as an empty string, so JavaScript always gets a text key; length
        // still keeps the value passed in.
        if (this.text != null) {
            eventData.putString("text", this.text);
        }
        else
        {
            eventData.putString("text", "");
        }
        eventData.putInt("length", length);

        // Unlike text, a null suggestion leaves the key out entirely rather than sending an empty
        // string.
        if (this.suggestionText != null) {
            eventData.putString("suggestionText", this.suggestionText);
        }

        // The target repeats the view tag inside the payload, so listeners can identify the source
        // view.
        eventData.putInt("target", this.getViewTag());
        return eventData;
    }

    public String getEventName() {
        return EVENT_NAME;
    }
}
