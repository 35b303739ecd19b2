/*
 * Holds a single show flag, assigned from the constructor argument.
 */
package com.sina.ggt.eventbus;

/**
 * Description: emoji键盘是否展示事件
 */
public class EmojiKeyboardEvent {

    public boolean show;

    public EmojiKeyboardEvent(boolean show) {
        this.show = show;
    }
}
