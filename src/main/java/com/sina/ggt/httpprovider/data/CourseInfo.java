/*
 * Holds one course as public parsed fields, including its professor, payment flags and count
 * figures.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 课程
 */
public class CourseInfo {
    public int id;
    public String title;
    public String description;
    public String summary;
    public String cover;
    public String video;
    /**
     * "new", "hot" or empty.
     */
    public String show;
    public boolean shouldPay;
    public boolean hasPaid;
    public boolean hasGood;
    public int paidBase;
    public int paidNum;
    public int goodSum;
    public int readSum;
    public Professor professor;
}
