package com.sina.ggt.httpprovider.data.type;

/**
 * 直播间类型：文字、视频、策略
 */
public enum LiveRoomType {
    TEXT("text"),
    VIDEO("video"),
    TACTICS("tactics");

    /**
     * The type as the server names it in requests and messages, e.g. fetchLiveRoomBase(.., "text").
     */
    private final String type;

    LiveRoomType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
