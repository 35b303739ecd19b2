package com.nortevio.ngt.quotation.socket;

import java.util.ArrayList;
import java.util.List;

/**
 * One text frame of the quotation socket. Sent: "=name1,name2,..." (the full subscription list).
 * Received: one or more lines "TYPE=PAYLOAD", TYPE being a subscribed name (see MessageListener2
 * for the payloads).
 */
public class SocketMessage {
    private final String text;

    private SocketMessage(String text) {
        this.text = text;
    }

    public static SocketMessage create(String text) {
        return new SocketMessage(text == null ? "" : text);
    }

    public String getText() {
        return text;
    }

    /**
     * The non-empty lines of the frame.
     */
    public List<String> getLines() {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Override
    public String toString() {
        return text;
    }
}
