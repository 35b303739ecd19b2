/* Stand-in for the Ytx emotion keyboard library (not in the tree): builds the input fragment and
 * passes the page's calls on to it. */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.view.View;

import com.nortevio.ytxemotionkeyboard.callback.EmotionKeyboardCallback;

public class EmotionKeyboardHelper {
    private final EmotionTextInputFragment inputFragment = new EmotionTextInputFragment();
    private final boolean withEmotion;

    private EmotionKeyboardHelper(boolean withEmotion) {
        this.withEmotion = withEmotion;
    }

    public boolean isWithEmotion() {
        return withEmotion;
    }

    public void bindToContent(View contentView) {
        inputFragment.bindToContent(contentView);
    }

    public EmotionTextInputFragment getInputFragment() {
        return inputFragment;
    }

    public void setKeyboardCallback(EmotionKeyboardCallback callback) {
        inputFragment.setKeyboardCallback(callback);
    }

    public void hideKeyboard() {
        inputFragment.hideKeyboard();
    }

    public boolean isKeyboardShowing() {
        return inputFragment.isKeyboardShowing();
    }

    public static class Builder {
        private boolean withEmotion = true;

        public Builder defaultConfig() {
            withEmotion = true;
            return this;
        }

        public Builder withEmotion(boolean withEmotion) {
            this.withEmotion = withEmotion;
            return this;
        }

        public EmotionKeyboardHelper build() {
            return new EmotionKeyboardHelper(withEmotion);
        }
    }
}
