/*
 * Holds an int event code; the class defines REFRESH as 1 and GOTOMASTERLIST as 212.
 */
package com.sina.ggt.eventbus;

public class MasterListEvent {
    public static final int REFRESH = 1;

    public int event;

    public static final int GOTOMASTERLIST = 212;

    public MasterListEvent(int event) {
        this.event = event;
    }
}
