package com.lorneza.trade.model.message;

/**
 * One trade message of the message list: type ("ipoList" or an order notice), title, content,
 * creation time and its data as JSON text (order_no, or the IPO tab type).
 */
public class TradeMessage {
    private String id;
    private String type;
    private String title;
    private String content;
    private String created_time;
    private String data;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getData() {
        return data;
    }
}
