package com.nortevio.ngt.quotation.data;

/**
 * State of the A-share market as the quotation socket's tzymsg_status message reports it.
 */
public enum MarketStatus {
    BEFORE_MARKET("未开盘"),
    CALL_AUCTION("集合竞价"),
    OPEN_MARKET("交易中"),
    NOON_BREAK("午间休市"),
    CLOSE_MARKET("已收盘"),
    HOLIDAY("休市");

    private final String desc;

    MarketStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The status named by the message value (the constant's name, case ignored), or null.
     */
    public static MarketStatus fromValue(String value) {
        if (value != null) {
            for (MarketStatus status : values()) {
                if (status.name().equalsIgnoreCase(value.trim())) {
                    return status;
                }
            }
        }
        return null;
    }
}
