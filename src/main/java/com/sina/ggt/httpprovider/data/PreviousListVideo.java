/*
 * Groups the past videos of one date, given as text, under that date.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 一天的往期视频
 */
public class PreviousListVideo {
    public String date;
    public List<PreviousVideo> videos;
}
