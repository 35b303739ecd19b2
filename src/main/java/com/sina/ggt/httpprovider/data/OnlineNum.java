/*
 * Carries two integer popularity counts for a live room; both are 0 unless set.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 直播间人气：基准值和实际值
 */
public class OnlineNum {
    public int onlineNumBase;
    public int onlineNumReality;
}
