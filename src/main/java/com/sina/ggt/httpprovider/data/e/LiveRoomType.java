package com.sina.ggt.httpprovider.data.e;

/**
 * 直播间类型：文字、视频、策略
 */
public enum LiveRoomType {
    TEXT,
    VIDEO,
    TACTICS
}
