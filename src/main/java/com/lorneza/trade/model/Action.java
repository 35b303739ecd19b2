package com.lorneza.trade.model;

/**
 * One choice of a picker list (currency, pay mode, asset type, broker level): the code sent to
 * the server and the name shown.
 */
public class Action {
    private String type;
    private String name;

    public Action(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
