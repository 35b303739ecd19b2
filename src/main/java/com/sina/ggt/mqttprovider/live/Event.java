/*
 * Command names compared with a message's "cmd" field by LiveMessageListener and
 * LiveConnectionManager, and with its "event" field by LiveRoomMessageListener.
 */
package com.sina.ggt.mqttprovider.live;

public class Event {
    /**
     * 房间信息改变的事件
     */
    public static String ROOMINFO = "roominfo";
    /**
     * message订阅的事件：观众评论发送的消息
     */
    public static String MESSAGE = "message";
    /**
     * 删除消息
     */
    public static String DELETE = "delete";

    /**
     * 删除信息
     */
    public static String DELINTERACT = "delinteract";
}
