/*
 * Holds no fields and has only a no-argument constructor, so an instance carries nothing beyond
 * its type.
 */
package com.sina.ggt.quote.optional;

public class CancelRaiseAndDownClikEvent {

    public CancelRaiseAndDownClikEvent() {
    }
}
