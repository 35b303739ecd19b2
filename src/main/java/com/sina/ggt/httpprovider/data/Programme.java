/*
 * Ties a room id to its LiveRoom and Professor records.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 节目：直播间和老师
 */
public class Programme {
    public int rid;
    public LiveRoom room;
    public Professor professor;
}
