package com.nortevio.ngt.quotation.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.nortevio.ngt.quotation.data.Quotation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The quotation websocket against a minimal WebSocket peer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuotationWebSocketTest {
    private ServerSocket server;
    private QuotationWebSocket socket;

    @After
    public void tearDown() throws Exception {
        if (socket != null) {
            socket.disconnect();
        }
        server.close();
    }

    private static String readHeaders(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (!out.toString("UTF-8").endsWith("\r\n\r\n")) {
            out.write(in.read());
        }
        return out.toString("UTF-8");
    }

    private static String readTextFrame(InputStream in) throws Exception {
        in.read();
        int len = in.read() & 0x7f;
        if (len == 126) {
            len = (in.read() << 8) | in.read();
        }
        byte[] mask = new byte[4];
        byte[] payload = new byte[len];
        for (int i = 0; i < 4; i++) mask[i] = (byte) in.read();
        for (int i = 0; i < len; i++) payload[i] = (byte) (in.read() ^ mask[i % 4]);
        return new String(payload, StandardCharsets.UTF_8);
    }

    private static void writeTextFrame(OutputStream out, String text) throws Exception {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        out.write(0x81);
        out.write(126);
        out.write(payload.length >> 8);
        out.write(payload.length & 0xff);
        out.write(payload);
        out.flush();
    }

    @Test
    public void subscriptionListIsSentOnConnectAndQuotesReachTheListeners() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        socket = new QuotationWebSocket("ws://localhost:" + server.getLocalPort() + "/wskt");
        final AtomicReference<Quotation> received = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        socket.addListener(new MessageListener2() {
            @Override
            protected void onSimpleQuotePrice(Quotation quotation) {
                received.set(quotation);
                latch.countDown();
            }
        });
        socket.subscribe("s_sh600000");
        socket.connect();

        Socket peer = server.accept();
        peer.setSoTimeout(10000);
        String request = readHeaders(peer.getInputStream());
        String key = request.split("Sec-WebSocket-Key: ")[1].split("\r\n")[0].trim();
        byte[] sha1 = MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8));
        OutputStream out = peer.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + Base64.encodeToString(sha1, Base64.NO_WRAP) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();

        String subscription = readTextFrame(peer.getInputStream());
        assertTrue(subscription.startsWith("="));
        assertEquals(new HashSet<>(Arrays.asList("tzymsg_status", "s_sh600000")),
                new HashSet<>(Arrays.asList(subscription.substring(1).split(","))));

        writeTextFrame(out, "s_sh600000=浦发银行,10.50,0.50,5.00,1000,10500");
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals("sh600000", received.get().getMarketCode());
        assertEquals(10.5f, received.get().now, 1e-4);
    }
}
