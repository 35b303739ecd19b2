/*
 * Keeps, for each user, a list of watched video tags with no repeats, plus the tag most recently
 * passed in. Both live in the "videorecord" preferences file. The list is stored as a JSON string
 * array under the user id itself. The latest tag is stored under the user id followed by an
 * underscore, so user "42" uses the keys "42" and "42_". updateUserVideoRecord reads the list,
 * appends to it, writes it back and then writes the latest tag; getWatchingVideoId reads that
 * second key.
 */
package com.sina.ggt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.NewPreviousVideo;

import java.util.ArrayList;

public class VideoRecordUtil {
    private static final String VIDEO_RECORD_FILE_NAME = "videorecord";

    /**
     * 获取以前看过的视频信息
     */
    public static ArrayList<String> getUserWatchedVideoRecords(Context context, String userId) {
        // Stays null for an empty user id; otherwise it is whatever Gson parses from the stored
        // string, so callers must handle a null list.
        ArrayList<String> records = null;
        if(!TextUtils.isEmpty(userId)){
            Gson gson = GsonFactory.get();
            records = gson.fromJson(SharedPreferenceUtil.getString(context, VIDEO_RECORD_FILE_NAME, userId),
                    new TypeToken<ArrayList<String>>(){}.getType());
        }
        return records;
    }

    /**
     * 更新用户看过的视频记录
     */
    public static void updateUserVideoRecord(Context context, String userId, NewPreviousVideo previousVideo) {
        if(!TextUtils.isEmpty(userId) && previousVideo != null){
            ArrayList<String> records = getUserWatchedVideoRecords(context,userId);
            if (records == null) {
                records = new ArrayList<>();
            }
            // A tag already in the list leaves it unchanged, yet the list and the latest tag are
            // still written again below.
            if(!records.contains(previousVideo.getVideoTag())){
                records.add(previousVideo.getVideoTag());
            }
            SharedPreferenceUtil.getEditor(context, VIDEO_RECORD_FILE_NAME)
                    .putString(userId, GsonFactory.get().toJson(records)).commit();
            saveWatchingVideoId(context, userId, previousVideo);
        }
    }

    public static String getWatchingVideoId(Context context, String userId) {
        return !TextUtils.isEmpty(userId)? SharedPreferenceUtil.getString(context, VIDEO_RECORD_FILE_NAME, getWatchingVideoKey(userId)): null;
    }

    private static void saveWatchingVideoId(Context context, String userId, NewPreviousVideo previousVideo) {
        SharedPreferenceUtil.getEditor(context, VIDEO_RECORD_FILE_NAME)
                .putString(getWatchingVideoKey(userId), previousVideo.getVideoTag()).commit();
    }

    private static String getWatchingVideoKey(String userId) {
        return new StringBuffer(userId).append("_").toString();
    }
}
