/*
 * Event that the rich text input's focus commands send to JS. dispatch hands the emitter the view
 * tag, the name onTopRNTOnFocus and a map whose only entry, target, repeats that tag; the manager
 * test sees this as {target=11} after each focus.
 */
package com.seldalix.richtext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class RNTOnFocusEvent extends Event {
    public static final String EVENT_NAME = "onTopRNTOnFocus";

    public RNTOnFocusEvent(int viewID) {
        super(viewID);
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(this.getViewTag(),
                this.getEventName(),
                this.serializeEventData()
        );
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // The target field carries the view tag of the view that changed focus.
        eventData.putInt("target", this.getViewTag());
        return eventData;
    }

    public String getEventName() {
        return EVENT_NAME;
    }
}
