/*
 * Wraps a PreviousVideo in a new LiveRoom of type VIDEO/RECORDED. It copies the video and cover
 * image and keeps a reference to the source. A null argument throws NullPointerException on the
 * first field read.
 */
package com.sina.ggt.utils;

import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.PreviousVideo;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;

public class LiveRoomConvertUtil {

    public static LiveRoom convertVideoBean2LiveRoom(PreviousVideo previousVideo) {
        LiveRoom liveRoom = new LiveRoom();

        //与视频通用
        liveRoom.liveRoomType = LiveRoomType.VIDEO;
        liveRoom.type = LiveType.RECORDED;
        liveRoom.video = previousVideo.video;
        liveRoom.videoCover = previousVideo.img;
        liveRoom.previousVideo = previousVideo;

        return liveRoom;
    }
}
