/*
 * Holds one boolean state flag, assigned from the constructor argument.
 */
package com.sina.ggt.eventbus;

public class QuoteListFragmentShadowStateEvent {
    public boolean state;

    public QuoteListFragmentShadowStateEvent(boolean state) {
        this.state = state;
    }
}
