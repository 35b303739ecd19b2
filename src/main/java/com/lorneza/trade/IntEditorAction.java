/*
 * EditorAction that writes its int value under its key into a supplied SharedPreferences editor.
 */
package com.lorneza.trade;

import android.content.SharedPreferences;

class IntEditorAction implements TradeManager.EditorAction {
    String key;
    int value;

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }
}
