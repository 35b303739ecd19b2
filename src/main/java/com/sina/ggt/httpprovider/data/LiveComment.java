/*
 * Models one live-room comment: author details, a nested Content holding the text or image
 * reference, and ordering fields. buildText and buildImage create Content objects for outgoing
 * comments, and getTag builds a string key from time, id and content text.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;
import com.sina.ggt.httpprovider.data.type.CommentType;
import com.sina.ggt.httpprovider.data.type.CommentUserType;

public class LiveComment {
    public int id;

    /**
     * Gson reads this field from either the checkedAt or the createdAt key, and writes it back
     * under checkedAt.
     */
    @SerializedName(alternate = "createdAt", value = "checkedAt")
    public String time;

    public String userId;
    public String userAvatar;
    public String userName;
    public CommentUserType type;
    public String series = "";
    public Content content;
    public int index;

    public boolean isLast;

    public int rid;
    public int sourceId;
    public long audioDuration;

    public Professor professor;

    /**
     * Joins the values with underscores; for example, time "10:00", id 5 and content "hi" give
     * "10:00_5_hi". A null content throws NullPointerException, and a null time or text appears as
     * "null".
     */
    public String getTag() {
        return time + "_" + id + "_" + content.content;
    }

    public static class Content {
        public String content;
        public CommentType type;
        public int id;
        public int eid;
        public String series = "";
    }

    /**
     * Sets only content and type; id and eid stay 0 and series stays "".
     */
    public static Content buildText(String content) {
        Content object = new Content();
        object.content = content;
        object.type = CommentType.TEXT;
        return object;
    }

    /**
     * Same as buildText except that the type is IMAGE, so content here holds the image reference
     * instead of text.
     */
    public static Content buildImage(String content) {
        Content object = new Content();
        object.content = content;
        object.type = CommentType.IMAGE;
        return object;
    }

}
