/* Stand-in for the Ytx emotion keyboard library (not in the tree): the comment input row, a text field
 * and a send button over the system keyboard (no emoji panel). */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.callback.EmotionKeyboardCallback;

public class EmotionTextInputFragment extends Fragment {
    private EmotionKeyboardCallback keyboardCallback;
    private View contentView;
    private EditText inputView;
    private boolean keyboardShowing;

    /** The view above the input row (the comment list); touching it closes the keyboard. */
    public void bindToContent(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setKeyboardCallback(EmotionKeyboardCallback keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public void hideKeyboard() {
        if (inputView != null) {
            inputView.clearFocus();
            InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
        setKeyboardShowing(false);
    }

    private void setKeyboardShowing(boolean showing) {
        if (keyboardShowing != showing) {
            keyboardShowing = showing;
            if (keyboardCallback != null) {
                keyboardCallback.isCurrentKeyboardVisiable(showing);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && keyboardCallback != null && !keyboardCallback.canKeyboardShow()) {
                    hideKeyboard();
                } else {
                    setKeyboardShowing(hasFocus);
                }
            }
        });
        row.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && keyboardCallback != null) {
                    keyboardCallback.sendInputText(text);
                    inputView.setText("");
                }
            }
        });
        row.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputView = null;
        keyboardShowing = false;
    }
}
