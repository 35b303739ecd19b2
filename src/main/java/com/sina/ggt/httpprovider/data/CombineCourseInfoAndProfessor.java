/*
 * Pairs the two results in one immutable object so that both can be handed on together.
 */
package com.sina.ggt.httpprovider.data;

import java.util.ArrayList;

/**
 * 老师列表和精选课程两个请求的结果
 */
public class CombineCourseInfoAndProfessor {
    public final Result<ArrayList<Professor>> professors;
    public final Result<ArrayList<CourseInfo>> courseInfos;

    /**
     * Stores both results as given, null included; neither is checked.
     */
    public CombineCourseInfoAndProfessor(Result<ArrayList<Professor>> professors, Result<ArrayList<CourseInfo>> courseInfos) {
        this.professors = professors;
        this.courseInfos = courseInfos;
    }
}
