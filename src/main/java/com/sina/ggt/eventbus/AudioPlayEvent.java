/*
 * Holds one boolean flag, playOrStop, set once by the constructor.
 */
package com.sina.ggt.eventbus;

public class AudioPlayEvent {
    public boolean playOrStop;

    public AudioPlayEvent(boolean playOrStop) {
        this.playOrStop = playOrStop;
    }
}
