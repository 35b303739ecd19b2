/*
 * Holds one isOpen flag, assigned once from the constructor argument.
 */
package com.sina.ggt.eventbus;

public class LiveStatusEvent {

    public boolean isOpen;

    public LiveStatusEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
