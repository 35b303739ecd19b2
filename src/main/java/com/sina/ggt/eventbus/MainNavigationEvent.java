/*
 * Carries a tab index and an optional string map; the one-argument constructor leaves map null, so
 * receivers must check it.
 */
package com.sina.ggt.eventbus;

import java.util.HashMap;

public class MainNavigationEvent {

    public int tabIndex;


    public HashMap<String, String> map;

    public MainNavigationEvent(int index) {
        tabIndex = index;
    }

    public MainNavigationEvent(int index, HashMap<String, String> map) {
        tabIndex = index;
        this.map = map;
    }
}
