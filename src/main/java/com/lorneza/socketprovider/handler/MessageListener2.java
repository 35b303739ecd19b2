package com.lorneza.socketprovider.handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.MessageFactory;

/**
 * Receives every frame the quote socket reads, with the request it answers (null when the
 * request has left the pool), and every request that failed to send or got an error reply.
 */
public interface MessageListener2 {
    void onReceiveMessage(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg);

    void onErrorMessage(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg);
}
