package com.sina.ggt.live.video.event;

/**
 * Posted when the video area is touched: an open comment keyboard closes.
 */
public class HideKeyboardEvent {
}
