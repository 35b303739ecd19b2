/*
 * Two actions, each tied to a string code that fromValue maps back to the constant.
 */
package com.sina.ggt.support.webview.data;

public enum RightAction {
    SHARE("share"),
    MASTERLIST("master");

    private String value;

    RightAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for an unknown code or for null input, since no code equals null.
     */
    public static RightAction fromValue(String value) {
        for (RightAction action : values()) {
            if (action.value.equals(value)) {
                return action;
            }
        }

        return null;
    }
}
