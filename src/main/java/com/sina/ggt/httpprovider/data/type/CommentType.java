/*
 * Seven content kinds a comment can have, matched by constant name in JSON.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 评论内容类型
 */
public enum CommentType {
    TEXT,
    IMAGE,
    VOICE,
    VIDEO,
    LIVE,
    PROGRAM,
    QUESTION_AND_ANSWER
}
