package com.jaldeto.oess.model;

/**
 * EventBus message carrying one word; GlobalVar.setdate posts "Update" once a valid date range is
 * picked, and the subscribing screen reloads on it.
 */
public class EventModel {
    String event;

    public EventModel(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
