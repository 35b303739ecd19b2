/*
 * Process-wide singleton that runs the connection lifecycle and request bookkeeping.
 * openConnection and reconnect create a SocketConnection and set it as the dispatcher's callback.
 * The connection reports back through notifyConnecting, notifyConnected, notifyFailed,
 * dispatchResponse and performDisconnect, which update the state field that isConnected, isIdle,
 * shouldConnect and shouldReconnect read. sendRequest records each request and its HandlerCallback
 * by reqID, then sends from a send pool. Responses and send failures reach the message listeners
 * on a callback pool, where receiveCallback invokes the matching callback and drops one-off
 * requests.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;
import android.util.SparseArray;

import com.nortevio.io.scheduler.IoEvent;
import com.nortevio.io.scheduler.IoManager;
import com.nortevio.io.scheduler.ResultListener;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.handler.ConnectionListener2;
import com.lorneza.socketprovider.handler.MessageListener2;
import com.lorneza.socketprovider.policy.ReconnectPolicy;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketManager {

    private static volatile SocketManager instance;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    public SocketManager() {
        // Field initializers, including dispatcher and the two callbacks declared at the end of
        // the class, run before this body, so they are already non-null here.
        dispatcher.setListener(sendFailureCallback);
        requestIdCounter = new AtomicInteger();

        heartbeatHandler = new ReconnectingConnectionListener(this);
        addConnectionListener(heartbeatHandler);
        addMessageListener(receiveCallback);
    }


    /**
     * volatile because the connect thread started in openConnection reads and may replace it
     * outside this object's lock.
     */
    private volatile SocketConnection socket;
    private String host;
    private int port;
    /**
     * Set by performDisconnect and reset to false by openConnection.
     */
    private boolean closedByUser;
    private CopyOnWriteArraySet<ConnectionListener2> connectionListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<MessageListener2> messageListeners = new CopyOnWriteArraySet<>();
    /**
     * Requests waiting to be sent or answered, keyed by reqID and guarded by requestLock;
     * requestCallbacks is guarded by callbackLock.
     */
    private SparseArray<MessageFactory> pendingRequests = new SparseArray<>();
    private SparseArray<HandlerCallback> requestCallbacks = new SparseArray<>();
    private Object requestLock = new Object();
    private Object callbackLock = new Object();

    /**
     * With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor adds threads beyond the core
     * size only when the queue is full, so with a core of 1 tasks run one at a time in submission
     * order.
     */
    private ExecutorService sendExecutor = new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    //callback如果要更改ui，要sendhandler（mainhandler）post
    private ExecutorService callbackExecutor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Recreates the pool if it has been shut down, so submitting is not rejected by a shut-down
     * executor.
     */
    public void executeSend(Runnable command) {
        if (sendExecutor == null || sendExecutor.isShutdown()) {
            sendExecutor = new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        sendExecutor.execute(command);
    }

    public MessageFactory getPendingRequest(int reqID) {
        synchronized (requestLock) {
            return pendingRequests.get(reqID);
        }
    }

    public HandlerCallback getRequestCallback(int reqID) {
        synchronized (callbackLock) {
            return requestCallbacks.get(reqID);
        }
    }

    public void executeCallback(Runnable command) {
        // Same single-thread effect as the send pool, so listener work runs one task after another
        // in arrival order.
        if (callbackExecutor == null || callbackExecutor.isShutdown()) {
            callbackExecutor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        callbackExecutor.execute(command);
    }

    /**
     * 0 is the initial value and the one setServer resets to. Connecting sets 1, notifyConnected
     * sets 2 and reconnect sets 3. A disconnect sets 4 when not caused by the user and 6 when it
     * is.
     */
    private volatile int state = 0;
    /**
     * Keeps connect and reconnect attempts from overlapping; each path clears it when finished.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);

    private ReconnectPolicy reconnectPolicy = new ReconnectPolicy();
    private long reconnectCount = 0;

    public void connect(String host, int port) {
        // Only stores the address and resets state to 0; the socket is opened later by
        // openConnection.
        setServer(host, port);
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
        setState(0);
    }

    public void setState(int state) {
        this.state = state;
    }


    protected AtomicInteger requestIdCounter;

    /**
     * Example: the first call returns 1000001 and the next 1000002.
     */
    public int nextRequestId() {
        return 1000000 + requestIdCounter.incrementAndGet();
    }

    public ReconnectPolicy getReconnectPolicy() {
        return reconnectPolicy;
    }

    /**
     * Returns true when an address is set and state is 0 or 4. In other states it refuses only if
     * the current socket already targets the same host and port.
     */
    private boolean shouldConnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            SocketLog.info("-----host is empty or port == 0");
            return false;
        }

        //0:初始状态   4:非用户主动断开
        if (state == 0 || state == 4) {
            return true;
        }

        if (socket != null) {
            String oldHost = socket.getHost();
            int oldPort = socket.getPort();

            //host地址相同，socketClient处于可用状态
            if (!TextUtils.isEmpty(oldHost) && oldHost.equals(host) && oldPort == port) {
                SocketLog.info("-----host and port is same, and socketClient is enabled ");
                return false;
            } else {
                return true;
            }
        }

        return true;
    }


    /**
     * Idle means not connecting (1), connected (2) or reconnecting (3).
     */
    private boolean isIdle() {
        return state != 1 && state != 2 && state != 3;
    }

    // open connection
    public void openConnection() {
        // isIdle is a quick check without the lock; compareAndSet then lets only one caller
        // through.
        if (isIdle() && connecting.compareAndSet(false, true)) {
            synchronized (this) {
                try {
                    if (shouldConnect()) {
                        // 重连前，重置所有状态
                        if (socket != null) {
                            // Closing the old connection through performDisconnect(false) sets
                            // state 4 before state 1 is set below.
                            performDisconnect(false);
                        }

                        // 重连前，重置自动连接策略
                        dispatcher.setPolicy(reconnectPolicy);

                        SocketLog.info("-----connect host: " + host + ", port: " + port);

                        reconnectCount = 0;
                        closedByUser = false;

                        //设置状态
                        setState(1);

                        socket = new SocketConnection(this, host, port);
                        //由该Socket负责发送
                        dispatcher.setCallback(socket);

                        //执行Socket连接
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // socket.connect blocks for up to 20 seconds, hence this thread.
                                // The state check skips the attempt if a disconnect changed the
                                // state in between; the flag is cleared either way, else no later
                                // connect or reconnect could start.
                                if (state == 1) {
                                    if (socket == null) {
                                        socket = new SocketConnection(SocketManager.this, host, port);
                                    }
                                    socket.connect();
                                }
                                connecting.set(false);
                            }
                        }).start();
                    } else {
                        // Nothing to connect, so the flag is released and later calls can try
                        // again.
                        connecting.set(false);
                    }
                } catch (Throwable t) {
                    // The flag is cleared before notifyFailed so later attempts are not blocked.
                    connecting.set(false);
                    notifyFailed();
                }
            }
        }

    }

    /**
     * Returns true when an address is set and state is not 4, 5 or 6, or when state is 4 or 5 and
     * the policy is enabled with attempts left. Example: in state 4 with maxCount 3 and
     * reconnectCount 3, it returns false.
     */
    private boolean shouldReconnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            SocketLog.info("-----reconnect host is empty or port == 0");
            return false;
        }

        if (state == 4 || state == 5) {
            if (reconnectPolicy.enabled && reconnectCount < reconnectPolicy.maxCount) {
                return true;
            }
            return false;
        }

        if (state == 6) {
            return false;
        }

        return true;

    }

    public void reconnect() {
        if (shouldReconnect() && connecting.compareAndSet(false, true)) {//一个compareandswapInt指令的原子操作
            synchronized (this) {
                // Checked again inside the lock, because state or reconnectCount may have changed
                // between the first test and taking the lock.
                if (shouldReconnect()) {
                    //设置状态
                    setState(3);
                    SocketLog.info("-----reconnecting host: " + host + ", port: " + port);

                    //创建新的Socket进行连接
                    if (socket != null) {
                        socket.close();
                    }
                    socket = new SocketConnection(this, host, port);

                    //重连通知
                    notifyReconnecting(reconnectCount);

                    //开始重新自动连接
                    dispatcher.setCallback(socket);
                    // Unlike openConnection, this connects on the calling thread, so the call
                    // blocks for up to the 20 s connect timeout while holding this object's lock.
                    socket.connect();

                    // Counted after each attempt; notifyConnected resets it to 0 on success.
                    reconnectCount++;
                    connecting.set(false);
                } else {
                    connecting.set(false);
                    // Attempts are used up or reconnecting is disabled, so this closes as if by
                    // the user: state 6, which shouldReconnect then always refuses.
                    disconnect();
                }
            }
        }
    }

    public void disconnect() {
        performDisconnect(true);
    }

    /**
     * closedByUser is sticky: once a user close sets it, a later network disconnect keeps it true
     * until openConnection resets it. A user close sets state 6 and calls dispatcher.clear();
     * otherwise state 4 is set so reconnect may run.
     */
    synchronized void performDisconnect(boolean closedByUser) {
        SocketLog.info("-----disconnect");

        if (!this.closedByUser) {
            this.closedByUser = closedByUser;
        }

        dispatcher.stop();

        if (this.closedByUser) {
            setState(6);
            dispatcher.clear();
        } else {
            setState(4);
        }

        if (socket != null) {
            socket.close();
            socket = null;
        }

        notifyDisconnected(this.closedByUser);
    }

    void resendPending() {
        // Sends from a copy taken under requestLock, so the loop does not hold the lock while
        // sending. Each message goes through sendMessage, so nothing is sent unless state is 2.
        SparseArray<MessageFactory> snapshot;
        synchronized (requestLock) {
            snapshot = pendingRequests.clone();
        }
        for (int i = 0; i < snapshot.size(); i++) {
            MessageFactory data = snapshot.valueAt(i);
            if (data == null) {
                continue;
            }
            try {
                SocketManager.getInstance().sendMessage(data);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    // 注册请求后在发送线程中发送，返回可用于取消请求的RequestHandle
    public RequestHandle sendRequest(final MessageFactory messageFactory, HandlerCallback handlerCallback) {
        // Registered before the send is queued, so a reply cannot arrive before its callback is in
        // the pool.
        registerRequest(messageFactory, handlerCallback);
        getInstance().executeSend(new Runnable() {
            @Override
            public void run() {
                sendMessage(messageFactory);
            }
        });
        // The handle shares this MessageFactory, so cancel can still stop a send that has not yet
        // been written.
        return new RequestHandle(messageFactory);
    }

    void sendMessage(MessageFactory messageFactory) {
        // When not in state 2, the message is dropped with only a log line; its pool entry stays,
        // so resendPending can send it later.
        if (isConnected()) {
            dispatcher.submitEvent(messageFactory);
        } else {
            SocketLog.info("send message no connected");
        }
    }

    /**
     * 将主动发送的请求添加到请求池中，处于等待发送或者等待回复状态
     */
    final void registerRequest(MessageFactory messageFactory, HandlerCallback handlerCallback) {
        // A null message is ignored. The reqID is the header's long value cast to int, and the
        // callback receives the same id through setReqId.
        if (messageFactory != null) {
            int reqID = (int) messageFactory.getBaseMsg().getHead().getReqID();

            SocketLog.info("---add FdzqPackage  reqId: " + reqID);

            //需要持有该引用：为了保证当处于requestPool或者callBackPool时，该引用应该指向该对象，这样就不会被垃圾回收机制回收
            //请求完成后需要及时remove
            synchronized (requestLock) {
                pendingRequests.put(reqID, messageFactory);
            }
            if (handlerCallback != null) {
                //设置关联的reqId
                handlerCallback.setReqId(reqID);

                synchronized (callbackLock) {
                    requestCallbacks.put(reqID, handlerCallback);
                }
            }
        }
    }

    /**
     * Removes the id from both pools; removing an absent id leaves the SparseArray unchanged.
     */
    final void removeRequest(int reqID) {
        SocketLog.info("---remove FdzqPackage  reqId: " + reqID);

        //将请求从请求池中删除
        synchronized (requestLock) {
            pendingRequests.remove(reqID);
        }
        synchronized (callbackLock) {
            requestCallbacks.remove(reqID);
        }
    }

    public void addConnectionListener(ConnectionListener2 listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void addMessageListener(MessageListener2 listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener2 listener) {
        if (listener != null) {
            messageListeners.remove(listener);
        }
    }

    public boolean isConnected() {
        // True only in state 2, which notifyConnected sets; sendMessage uses this as its gate.
        return state == 2;
    }

    void notifyReconnecting(long reConnectCount) {
        for (ConnectionListener2 listener : connectionListeners) {
            listener.onReconnecting(reConnectCount);
        }
    }

    void notifyConnecting() {
        for (ConnectionListener2 listener : connectionListeners) {
            listener.onConnecting();
        }
    }

    void notifyConnected() {
        // State 2 and dispatcher.start() come before listeners hear onConnected, so a listener can
        // send right away.
        reconnectCount = 0;
        setState(2);

        dispatcher.start();

        for (ConnectionListener2 listener : connectionListeners) {
            listener.onConnected();
        }
    }

    void notifyFailed() {
        for (ConnectionListener2 listener : connectionListeners) {
            listener.onConnectFailed();
        }
    }

    void notifyDisconnected(boolean byuser) {
        for (ConnectionListener2 listener : connectionListeners) {
            listener.onDisconnected(byuser);
        }
    }

    void dispatchResponse(final MessageFactory data) {
        // dispatcher.handleEvent runs on the calling thread. Listeners then run on the callback
        // pool with the pending request for the response's reqID, or null if none is pooled.
        if (data != null) {
            dispatcher.handleEvent(data);
            executeCallback(new Runnable() {
                @Override
                public void run() {
                    MessageFactory request = getPendingRequest((int) data.getBaseMsg().getHead().getReqID());

                    for (MessageListener2 listener : messageListeners) {
                        listener.onReceiveMessage(request, data.getBaseMsg());
                    }

                }
            });
        }
    }


    IoManager dispatcher = new IoManager();
    //协议发送失败
    private ResultListener<MessageFactory> sendFailureCallback = new ResultListener() {
        @Override
        public void onFailure(IoEvent data) {
            sendFailed((MessageFactory) data);
        }

        public void sendFailed(MessageFactory data) {
            if (data != null) {
                SocketLog.info("SendFailed----" + data.getBaseMsg());
                MessageFactory messageFactory = getPendingRequest((int) data.getBaseMsg().getHead().getReqID());
                for (MessageListener2 listener : messageListeners) {
                    listener.onErrorMessage(messageFactory, data.getBaseMsg());
                }
            }
        }
    };

    /**
     * Registered first in the constructor. It runs the request's HandlerCallback, catching its
     * exceptions so cleanup still runs. It then removes the request and callback unless the
     * request is a subscription, which stays pooled so later messages with the same reqID still
     * find it.
     */
    private MessageListener2 receiveCallback = new MessageListener2() {
        @Override
        public void onReceiveMessage(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg) {
            int reqId = (int) baseMsg.getHead().getReqID();
            try {
                HandlerCallback callback = getRequestCallback(reqId);
                if (callback != null) {
                    callback.onReceiveMessage(messageFactory, baseMsg);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            MessageFactory reqData = getPendingRequest(reqId);
            if (reqData != null && !reqData.isSubscription()) {
                removeRequest((int) baseMsg.getHead().getReqID());
            }
        }

        @Override
        public void onErrorMessage(MessageFactory messageFactory, BaseProto.BaseMsg baseMsg) {
            int reqId = (int) baseMsg.getHead().getReqID();
            try {
                HandlerCallback callback = getRequestCallback(reqId);
                if (callback != null) {
                    callback.onErrorMessage(messageFactory, baseMsg);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            MessageFactory reqData = getPendingRequest(reqId);
            if (reqData != null && !reqData.isSubscription()) {
                removeRequest((int) baseMsg.getHead().getReqID());
            }
        }
    };

    /**
     * Held here and also added to connectionListeners by the constructor.
     */
    private ReconnectingConnectionListener heartbeatHandler;
}
