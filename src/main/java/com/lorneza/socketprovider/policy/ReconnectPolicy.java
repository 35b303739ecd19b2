package com.lorneza.socketprovider.policy;

import com.nortevio.io.scheduler.IoPolicy;

/**
 * How SocketManager reconnects after a dropped connection: at most maxCount attempts, each after
 * delay milliseconds (ReconnectingConnectionListener schedules them).
 */
public class ReconnectPolicy extends IoPolicy {
    public boolean enabled = true;
    public long maxCount = 10;
    public long delay = 3000;
}
