package com.lorneza.trade.event;

/**
 * Sticky notice after an order action (1 placed, 2 changed or cancelled) so the order lists reload.
 */
public class TradeEvent {
    public final int type;

    public TradeEvent(int type) {
        this.type = type;
    }
}
