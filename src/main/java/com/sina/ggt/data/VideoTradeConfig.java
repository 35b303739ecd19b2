/*
 * Plain data holder with three public string lists and no behavior.
 */
package com.sina.ggt.data;

import java.util.List;

public class VideoTradeConfig {

    public List<String> video_show;
    public List<String> trade_show;
    public List<String> home_center_balls_show;

}
