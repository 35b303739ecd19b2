/*
 * Holds one message with a read flag that callers can change, and defines equality by id alone.
 */
package com.sina.ggt.httpprovider.data;

/**
 * saxo消息
 */
public class SaxoMessage {
    private String id;
    private String title;
    private String content;
    private String created_time;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** One message is one id: the list keeps it once however often it is loaded. */
    @Override
    public boolean equals(Object o) {
        // Two messages with null ids are equal only if they are the same object. read takes no
        // part in equality, so setRead never changes it.
        return o == this || o instanceof SaxoMessage && id != null && id.equals(((SaxoMessage) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal messages share an id and therefore a hash, and a null id hashes to
        // 0.
        return id == null ? 0 : id.hashCode();
    }

}
