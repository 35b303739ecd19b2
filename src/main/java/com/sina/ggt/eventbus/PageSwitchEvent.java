/*
 * Pairs a title string with an int index, both set by the constructor.
 */
package com.sina.ggt.eventbus;

public class PageSwitchEvent {
    public String title;
    public int index;

    public PageSwitchEvent(String title, int index) {
        this.title = title;
        this.index = index;
    }
}
