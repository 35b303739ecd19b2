/*
 * Stand-in for the live rooms' MQTT host (mqtt.example, wss://...:8084/mqtt). The broker is Debian's mosquitto,
 * started on a free local port; Debian's build opens no WebSocket listener, so this class carries the app's
 * MQTT-over-WebSocket (TLS, port 8084) to it: it answers the WebSocket handshake and passes the MQTT bytes of each
 * frame to the broker and the broker's bytes back as binary frames. mosquitto stops with the JVM.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public final class MqttBroker {
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static int brokerPort;

    private MqttBroker() {
    }

    /** The broker's own TCP address (tcp://address:port), for the live rooms' publishers. */
    public static String url() {
        return "tcp://" + System.getProperty("stubs.address", "127.0.0.1") + ":" + brokerPort;
    }

    static void start(SSLContext tls) throws Exception {
        InetAddress address = InetAddress.getByName(System.getProperty("stubs.address", "127.0.0.1"));
        try (ServerSocket free = new ServerSocket(0, 1, address)) {
            brokerPort = free.getLocalPort();
        }
        Path config = Files.createTempFile("mosquitto", ".conf");
        Files.write(config, ("listener " + brokerPort + " " + address.getHostAddress() + "\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
        Process broker = new ProcessBuilder("mosquitto", "-c", config.toString()).redirectErrorStream(true)
                .redirectOutput(new File("/dev/null")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        ServerSocket server = tls.getServerSocketFactory().createServerSocket(8084, 50, address);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    Thread bridge = new Thread(() -> bridge(client, address));
                    bridge.setDaemon(true);
                    bridge.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "mqtt-wss");
        accept.setDaemon(true);
        accept.start();
    }

    private static void bridge(Socket client, InetAddress address) {
        try (Socket ws = client; Socket broker = connect(address)) {
            InputStream in = ws.getInputStream();
            OutputStream out = ws.getOutputStream();
            Map<String, String> headers = handshake(in);
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((headers.get("sec-websocket-key") + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII)));
            // The subprotocol answer is always "mqtt" whenever the client sends the header at all,
            // rather than one protocol picked from the list the client offered.
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n" + (headers.containsKey("sec-websocket-protocol") ? "Sec-WebSocket-Protocol: mqtt\r\n" : "")
                    + "\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread down = new Thread(() -> {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = broker.getInputStream().read(buffer)) > 0; ) {
                        frame(out, 2, buffer, n);
                    }
                    ws.close();
                } catch (IOException ignored) {
                    // the app closed its side
                }
            });
            down.setDaemon(true);
            down.start();
            DataInputStream frames = new DataInputStream(in);
            OutputStream up = broker.getOutputStream();
            // The FIN bit and reserved bits are never checked, so continuation frames (opcode 0)
            // pass their bytes straight to the broker like whole messages, where a full WebSocket
            // server would reassemble fragmented messages first.
            for (int head; (head = frames.read()) >= 0; ) {
                int second = frames.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = head & 0x0f;
                // A close frame ends the bridge at once; RFC 6455 has the receiving side send its
                // own close frame back first, which this bridge never does, so the app only sees
                // the TCP connection drop.
                if (opcode == 8) {
                    return;
                } else if (opcode == 9) {
                    frame(out, 10, payload, payload.length);
                } else if (opcode <= 2) {
                    up.write(payload);
                    up.flush();
                }
            }
        } catch (Exception ignored) {
            // one side went away: both sockets close
        }
    }

    /** The broker may still be starting when the first client comes. */
    private static Socket connect(InetAddress address) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket(address, brokerPort);
            } catch (IOException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static Map<String, String> handshake(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        while (text.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("handshake cut short");
            }
            text.append((char) c);
        }
        Map<String, String> headers = new HashMap<>();
        for (String line : text.toString().split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static synchronized void frame(OutputStream out, int opcode, byte[] data, int length) throws IOException {
        out.write(0x80 | opcode);
        if (length < 126) {
            out.write(length);
        } else if (length < 65536) {
            out.write(126);
            out.write(length >> 8);
            out.write(length);
        } else {
            out.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                out.write((int) ((long) length >> shift));
            }
        }
        out.write(data, 0, length);
        out.flush();
    }
}
