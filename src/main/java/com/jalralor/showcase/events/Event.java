/*
 * Holds the show key that a show-database download is run for.
 */
package com.jalralor.showcase.events;

public class Event {

    private final String showKey;

    public Event(String showKey) {
        this.showKey = showKey;
    }

    public String getShowKey() {
        return showKey;
    }
}
