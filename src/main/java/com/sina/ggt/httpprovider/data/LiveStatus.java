/*
 * One flag for whether a live room is broadcasting; it is false unless set.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 直播间是否在直播
 */
public class LiveStatus {
    public boolean isLive;
}
