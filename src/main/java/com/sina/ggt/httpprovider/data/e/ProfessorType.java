package com.sina.ggt.httpprovider.data.e;

/**
 * 老师类型
 */
public enum ProfessorType {
    PROFESSOR,
    ASSISTANT
}
