/*
 * One chat message: its content text and creation time as a string.
 */
package com.sina.ggt.httpprovider.data;

public class UserChatMessage {
    public String content;
    public String createdAt;
}
