/*
 * Runs a background daemon thread that reads length-prefixed protobuf frames from the connection's
 * input stream and hands each decoded message to the connection for dispatch. start() leaves a
 * live thread in place or spawns a new one, and stop() only sets a flag that the loop checks
 * between frames. A thread blocked in a read therefore exits only after that read returns or
 * fails.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class PacketReader {
    private static AtomicInteger threadCounter = new AtomicInteger();


    private SocketConnection connection;

    private Thread readerThread;
    /**
     * Read by the reader thread at the top of each loop pass; start() clears it before deciding
     * whether to spawn a thread.
     */
    private boolean stopped;
    private byte buffer[];

    public PacketReader(SocketConnection connection) {
        this.connection = connection;
    }

    void stop() {
        stopped = true;
    }

    void start() {
        stopped = false;
        if (readerThread != null && readerThread.isAlive()) {
            SocketLog.info("ReaderThread: " + readerThread.getName() + " is alive");
        } else {
            readerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop();
                }
            });
            readerThread.setPriority(Thread.MAX_PRIORITY);
            readerThread.setName("Packet write thread_" + threadCounter.incrementAndGet());
            readerThread.setDaemon(true);

            readerThread.start();
            SocketLog.info("start readerThread: " + readerThread.getName());
        }
    }

    private void readLoop() {

        while (!stopped && connection.getInput() != null) {
            try {
                BaseProto.BaseMsg receivedMsg = readPacket(connection.getInput());
                // readPacket returns null when allocating a body runs out of memory, so the loop
                // skips to the next frame.
                if (null == receivedMsg){
                    SocketLog.info("read----receivedMsg is null");
                    continue;
                }
                connection.dispatchMessage(MessageFactory.create(receivedMsg, null));

            } catch (Throwable throwable) {
                // Any failure is reported as a disconnect, then the loop waits one second and
                // retries while not stopped and the input is non-null.
                try {
                    connection.handleDisconnect(throwable);
                    SocketLog.logException(throwable);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private BaseProto.BaseMsg readPacket(DataInputStream dis) throws IOException, OutOfMemoryError {

        BaseProto.BaseMsg msg = null;
        try {
            // readInt reads four bytes big-endian, so 00 00 01 00 announces a 256-byte body.
            int len = dis.readInt();
            buffer = readBytes(dis, len);
            msg = BaseProto.BaseMsg.parseFrom(buffer);


        } catch (OutOfMemoryError oom) {
            SocketLog.logException(oom);
        }

        return msg;
    }

    private static byte[] readBytes(DataInputStream dis, int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid packet length: " + len);
        }
        // The initial capacity is capped at 8192 bytes. A 20000-byte body is read as 8192, 8192
        // and 3616 when each read fills its request, and a stream that ends early raises
        // EOFException.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] chunk = new byte[8192];
        int remaining = len;
        while (remaining > 0) {
            int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


}
