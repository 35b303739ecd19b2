/*
 * Four room forms; VideoActivity opens RECORDED and COURSE rooms as recorded ones.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 直播形式：直播、录播、课程、节目
 */
public enum LiveType {
    LIVE,
    RECORDED,
    COURSE,
    PROGRAMME
}
