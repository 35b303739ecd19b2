/*
 * Keeps one static, process-wide flag; setEnabled and setOn both overwrite it with their argument.
 */
package com.lorneza.trade.util;

public class SwitchHolder {

    private static boolean sHasOpened = false;

    public static void setEnabled(boolean hasOpened) {
        sHasOpened = hasOpened;

    }

    public static void setOn(boolean hasOpened) {
        sHasOpened = hasOpened;
    }

}
