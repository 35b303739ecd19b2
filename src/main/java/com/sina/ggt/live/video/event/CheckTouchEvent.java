package com.sina.ggt.live.video.event;

/**
 * Posted with the y of a touch on the text-live page, so a page can tell where the touch fell.
 */
public class CheckTouchEvent {
    public final float y;

    public CheckTouchEvent(float y) {
        this.y = y;
    }
}
