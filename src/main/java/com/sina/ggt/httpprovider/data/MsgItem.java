package com.sina.ggt.httpprovider.data;

/**
 * 新消息中心消息项
 *
 */

public class MsgItem {
    //消息id
    public String id;

    //消息类型
    public String msgType;

    //用户ID
    public String username;

    //类型：  1-系统消息  2-新股提醒
    public static String TYPE_NOTIFI="1";
    /**
     * These codes are Strings, so compare them with equals, not ==.
     */
    public static String TYPE_IPO="2";
    //消息状态： 0-未读  1-已读
    public int readStatus;

    //消息的创建时间
    public long createTime;

    //推送消息的标识，不是一条，二是一类消息。比如“当交易系统故障时，收盘后可能无法接收到推送
    public String messageId;

    //消息标题
    public String messageTitle;

    //消息内容
    public String messageContent;

    //消息落地页跳转
    //news(“新闻资讯入口”):id = { newsId}
    //ipo(“新股提醒列表页”)：无值
    public int dataType;

    //消息体响应的扩展字段
    public Ext ext;

    /**
     * 消息体扩展字段。
     */
    public static class Ext {
        /**
         * Either field may be absent. How they are used depends on dataType.
         */
        public String id;
        public String url;
    }
}
