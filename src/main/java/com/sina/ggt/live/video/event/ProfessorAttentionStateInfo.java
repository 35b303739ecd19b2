package com.sina.ggt.live.video.event;

/**
 * Posted when the user follows or unfollows a professor, so every title bar showing him updates.
 */
public class ProfessorAttentionStateInfo {
    public final int pid;
    public final boolean hasFollow;

    public ProfessorAttentionStateInfo(int pid, boolean hasFollow) {
        this.pid = pid;
        this.hasFollow = hasFollow;
    }
}
