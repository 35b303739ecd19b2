/*
 * Two teacher roles, read from JSON by exact constant name.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 老师类型
 */
public enum ProfessorType {
    PROFESSOR,
    ASSISTANT
}
