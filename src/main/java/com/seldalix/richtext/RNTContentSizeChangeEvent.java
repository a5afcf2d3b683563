/*
 * Event that tells JavaScript a view's content size has changed. The constructor stores width and
 * height, and dispatch sends them under a fixed event name. The payload is nested as {
 * contentSize: { width, height }, target }.
 */
package com.seldalix.richtext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class RNTContentSizeChangeEvent extends Event {
    public static final String EVENT_NAME = "onTopRNTContentSizeChange";
    private double contentWidth;
    private double contentHeight;

    public RNTContentSizeChangeEvent(int viewID, double contentWidth, double contentHeight) {
        super(viewID);
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    /**
     * Routes the event to the view identified by the tag passed to the constructor.
     */
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(this.getViewTag(),
                this.getEventName(),
                this.serializeEventData()
        );
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // The size sits in a nested map, so a 200 by 50 content sends contentSize.width 200 and
        // contentSize.height 50.
        WritableMap contentSize = Arguments.createMap();
        contentSize.putDouble("width", this.contentWidth);
        contentSize.putDouble("height", this.contentHeight);
        eventData.putMap("contentSize", contentSize);
        // The target key carries the view tag, matching the change-text event's payload.
        eventData.putInt("target", this.getViewTag());
        return eventData;
    }

    public String getEventName() {
        return EVENT_NAME;
    }
}
