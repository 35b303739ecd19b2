package com.sina.ggt.live.video.event;

/**
 * Posted when the text-live room changes its professor; userId is the new professor's id.
 */
public class ProfessorChangeEvent {
    public final String userId;

    public ProfessorChangeEvent(String userId) {
        this.userId = userId;
    }
}
