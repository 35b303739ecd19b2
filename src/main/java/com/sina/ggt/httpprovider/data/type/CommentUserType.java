/*
 * Two comment sources; Gson maps the JSON string to the constant by exact name.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 评论来源：用户或系统提示
 */
public enum CommentUserType {
    USER,
    SYSTEM_HINT
}
