package com.nortevio.ngt.quotation.socket;

/**
 * A quotation's sid is its market code: the two-letter market followed by the code, e.g.
 * "sh600000" (see Quotation).
 */
public class SidHelper {

    /**
     * Splits a sid into {market, code}, e.g. "sh600000" gives {"sh", "600000"}.
     */
    public static String[] parseSid(String sid) {
        if (sid == null || sid.length() < 2) {
            return new String[]{"", ""};
        }
        return new String[]{sid.substring(0, 2).toLowerCase(), sid.substring(2)};
    }
}
