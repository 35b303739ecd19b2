/*
 * Owns one TCP socket to a host and port. connect configures and opens it, reports progress to
 * SocketManager and starts a PacketReader. send writes each outgoing message as a 4-byte length
 * followed by the protobuf bytes, and dispatchMessage routes read messages to the manager. Each
 * heartbeat received sends a new heartbeat and restarts a 40-second timeout on the main looper; if
 * the timeout fires, the connection is treated as lost. Socket and EOF errors lead SocketManager
 * to disconnect with closedByUser false.
 */
package com.lorneza.socketprovider;

import android.os.Handler;
import android.os.Looper;

import com.nortevio.io.scheduler.IoEvent;
import com.nortevio.io.scheduler.IoListener;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection implements IoListener {

    private Socket socket;

    private SocketManager listener;
    private PacketReader readerThread;
    private String host;
    private int port;
    /**
     * 40 seconds in milliseconds; used for the heartbeat timeout delay and its log text.
     */
    private static final long HEARTBEAT_INTERVAL = 40 * 1000;
    private boolean keepAlive = true;//是否保持socket连接
    /**
     * Main-looper handler created in connect; used only to post and cancel the heartbeat timeout.
     */
    private Handler handler;

    public SocketConnection(SocketManager manager, String host, int port) {
        this.listener = manager;
        this.host = host;
        this.port = port;

        readerThread = new PacketReader(this);
    }

    /**
     * Runs on the main looper, so the disconnect is moved to a new thread. handleDisconnect then
     * stops the reader and asks the manager to disconnect.
     */
    private Runnable heartbeatTimeoutTask = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocketLog.info("heartbeat Timeout");
                    SocketException t = new SocketException("heartbeat Timeout > " + HEARTBEAT_INTERVAL);
                    handleDisconnect(t);
                }
            }).start();
        }
    };

    /**
     * Removing the pending timeout before posting a new one means only the latest heartbeat is
     * timed, so the 40 s window restarts with each heartbeat received.
     */
    private void scheduleHeartbeat() {
        if (handler != null) {
            handler.removeCallbacks(heartbeatTimeoutTask);
        }
        listener.sendMessage(MessageFactory.heartbeat());
        if (handler != null) {
            handler.postDelayed(heartbeatTimeoutTask, HEARTBEAT_INTERVAL);
        }
    }


    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    private DataOutputStream output;

    private DataInputStream input;


    public DataInputStream getInput() {
        return input;
    }

    /**
     * Does nothing once socket is set, so a second call on the same instance never reopens it;
     * SocketManager creates a new SocketConnection for each attempt.
     */
    public synchronized void connect() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (socket == null) {
                socket = new Socket();
                socket.setTrafficClass(4);
                socket.setTcpNoDelay(true);
                if (keepAlive) {
                    // A blocking read waits at most 60 s with keepAlive, 20 s without.
                    socket.setSoTimeout(60000);
                } else {
                    socket.setSoTimeout(20000);
                }
                socket.setReceiveBufferSize(16 * 1024);
                socket.setSendBufferSize(8 * 1024);
                socket.setKeepAlive(keepAlive);
                socket.setPerformancePreferences(3, 2, 1);
                socket.setReuseAddress(false);
                SocketLog.info("socket host: " + host + ", port: " + port + " connecting...");
                listener.notifyConnecting();
                // Blocks up to 20 s. The streams are opened before notifyConnected, so send has an
                // output stream by the time the manager reports itself connected.
                socket.connect(new InetSocketAddress(host, port), 20 * 1000);
                input = new DataInputStream(socket.getInputStream());
                output = new DataOutputStream(socket.getOutputStream());
                listener.notifyConnected();

                readerThread.start();
            }
        } catch (Throwable e) {
            // Any failure, including a connect timeout, is logged and reported through
            // notifyFailed; socket stays set, so this instance will not attempt again.
            SocketLog.logException(e);
            listener.notifyFailed();
        }
    }

    /**
     * Also cancels the heartbeat timeout, so a closed connection cannot later trigger a
     * disconnect.
     */
    synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;

                if (handler != null) {
                    handler.removeCallbacks(heartbeatTimeoutTask);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void send(IoEvent event) throws Exception {
        if (event != null && event instanceof MessageFactory) {
            BaseProto.BaseMsg baseMsg = ((MessageFactory) event).getBaseMsg();
            if (baseMsg != null) {
                try {
                    MessageFactory data = (MessageFactory) event;
                    // Locking on the message pairs with RequestHandle.cancel. A message already in
                    // state 2 is rejected; otherwise it is marked 1 before writing, so cancel
                    // either sees it as sent or prevents the write.
                    synchronized (data) {
                        if (data.getState() == 2) {
                            SocketLog.info("no send, because of request is canceled, reqId: " + data.getReqId());
                            throw new RuntimeException("request is canceled; reqId: " + data.getReqId());
                        }
                        data.setState(1);
                        SocketLog.info("send---" + baseMsg);
                        //n个字节最终发送出去
                        output.writeInt(baseMsg.getSerializedSize());
                        baseMsg.writeTo(output);
                    }
                } catch (Exception e) {
                    // The error goes to notifyFailure, which disconnects only on socket or EOF
                    // errors, and is then rethrown to the caller.
                    e.printStackTrace();
                    notifyFailure(e);
                    throw e;
                }
            }
        }
    }

    void dispatchMessage(IoEvent event) {
        if (event != null && event instanceof MessageFactory) {
            BaseProto.BaseMsg baseMsg = ((MessageFactory) event).getBaseMsg();
            if (baseMsg != null) {
                SocketLog.info("read----" + baseMsg);
                // A heartbeat reply is answered by scheduleHeartbeat and never reaches the
                // manager's message listeners.
                if (baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Heartbeat) {
                    scheduleHeartbeat();
                } else {
                    //非心跳的数据包直接通过listener报告上层业务层
                    listener.dispatchResponse(((MessageFactory) event));
                }
            }
        }
    }

    void notifyFailure(Throwable throwable) {
        // Other exception types, such as the cancel RuntimeException thrown by send, leave the
        // connection up.
        if (throwable instanceof SocketException || throwable instanceof EOFException) {
            //一般是网络异常，断开连接
            listener.performDisconnect(false);
        }
    }

    void handleDisconnect(Throwable throwable) {
        // Unlike notifyFailure, this also stops the reader thread; the heartbeat timeout calls it.
        if (throwable instanceof SocketException || throwable instanceof EOFException) {
            readerThread.stop();
            listener.performDisconnect(false);
        }
    }
}
