/*
 * Wraps one registered request so its caller can cancel it. Cancelling marks the shared
 * MessageFactory with state 2, which SocketConnection.send checks under the same lock before
 * writing. It also removes the request and its callback from SocketManager's pools. A request
 * already written (state 1) that is a subscription, or whose caller asks for it, is unsubscribed
 * on the send executor by building and sending an unsubscribe message.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

public class RequestHandle {

    private boolean disposed;

    private MessageFactory request;

    /**
     * A null request makes the handle start disposed, so cancel does nothing.
     */
    RequestHandle(MessageFactory request) {
        this.request = request;
        disposed = request == null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        cancel(false);
    }

    /**
     * 取消请求
     * 如果请求还在等待发送或者等待回复，则置为无效，不影响后续的请求
     *
     * @param cancelSubscribing 是否取消订阅
     */
    public void cancel(boolean cancelSubscribing) {
        if (!disposed && this.request != null) {
            disposed = true;

            int prevState;
            // State 1 means send has already written the request and will not change it again, so
            // no lock is needed. Otherwise the lock orders this with send, so the request is
            // either written before it reaches state 2 or never written.
            if (request.getState() == 1) {
                request.setState(2);
                prevState = 1;
            } else {
                //并发处理，单独加锁，以防序列化时，状态被错误地修改
                synchronized (request) {
                    prevState = request.getState();
                    request.setState(2);
                }
            }

            //如果request已经被发送，才可能需要取消固定的订阅
            if (prevState == 1 && ((cancelSubscribing == true) || request.isSubscription())) {
                SocketManager.getInstance().executeSend(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 从请求池子中删除该请求
                            SocketManager.getInstance().removeRequest((int) request.getBaseMsg().getHead().getReqID());

                            // 进入取消订阅流程
                            BaseProto.BaseMsg baseMsg = ResponseConverter.toUnsubscribeMsg(request.getBaseMsg());
                            if (baseMsg != null) {
                                MessageFactory unsubscribeRequest = MessageFactory.create(baseMsg, null);
                                SocketManager.getInstance().sendMessage(unsubscribeRequest);
                            } else {
                                SocketLog.info("unsubscribe baseMsg is null");
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // The field is cleared here, not in cancel, because this task reads it
                        // when it later runs on the send executor.
                        request = null;
                    }
                });
            } else {
                //如果未订阅，或者不需要取消订阅，则直接取消请求，该请求已持有的回调等将被移除，不会被回调，池子中的request将被删除
                SocketManager.getInstance().removeRequest((int) request.getBaseMsg().getHead().getReqID());
                request = null;
            }
        }
    }
}
