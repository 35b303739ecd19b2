/*
 * Groups three separately wrapped results: video room, text room and previous videos.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class LiveHallResult {
    public Result<LiveRoom> videoLiveRoomResult;
    public Result<LiveRoom> textLiveRoomResult;
    public Result<List<PreviousVideo>> hallPreviousVideoResult;
}
