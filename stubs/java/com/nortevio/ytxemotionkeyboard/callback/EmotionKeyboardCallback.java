/* Stand-in for the Ytx emotion keyboard library (not in the tree): what the input row tells its page. */
package com.nortevio.ytxemotionkeyboard.callback;

public interface EmotionKeyboardCallback {
    /** The user sent this text. */
    void sendInputText(String text);

    void isCurrentKeyboardVisiable(boolean visible);

    /** False keeps the keyboard closed (e.g. the user must log in first). */
    boolean canKeyboardShow();
}
