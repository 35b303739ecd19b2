package com.sina.ggt.eventbus;

/**
 * 视频录制相关事件
 */
public class VideoRecordEvent {
}
