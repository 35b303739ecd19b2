/*
 * Describes a live room: identifiers, video fields, timestamps, professor, online counts and two
 * enum states. The room type says whether the room is text, video or tactics, and type says
 * whether it is live or recorded. The predicate methods combine these two enums; for example,
 * hasVideo needs a video or tactics room that is currently live. Parcel support writes each enum
 * as its ordinal, using -1 for null, and the Parcel constructor reads all seventeen values back in
 * the same order.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;

/**
 * Description： 直播间信息
 */

public class LiveRoom implements Parcelable {
    /**
     * The JSON key id maps here, and vid maps to videoId below, so the JSON names differ from the
     * Java names.
     */
    @SerializedName("id")
    public int roomId;
    public String name;
    public String video;
    public String videoCover;
    @SerializedName("vid")
    public int videoId;
    /**
     * Despite its name this holds the JSON status value: LIVE means on air and RECORDED means
     * closed.
     */
    @SerializedName("status")
    public LiveType type;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public String banner;
    public PreviousVideo previousVideo;
    public Professor professor;
    public String title;
    public String pid;
    /**
     * onlineNum from JSON is the base count, and online, on the next field, is the real count.
     */
    @SerializedName("onlineNum")
    public int onlineNumBase; //基准值
    @SerializedName("online")
    public int onlineNumReality; //实际值
    //直播间类型
    @SerializedName("type")
    public LiveRoomType liveRoomType;

    public LiveRoom() {
    }

    public boolean isTextLive() {
        return liveRoomType == LiveRoomType.TEXT;
    }

    public boolean isVideoLive() {
        return liveRoomType == LiveRoomType.VIDEO;
    }

    /**
     * True only for a tactics room that is also in the RECORDED state. A tactics room that is
     * still live returns false here.
     */
    public boolean isTacticsType() {
        return liveRoomType == LiveRoomType.TACTICS && isClosedState();
    }

    public boolean isLivingState() {
        return type == LiveType.LIVE;
    }

    public boolean isClosedState() {
        return type == LiveType.RECORDED;
    }

    /**
     * True for a tactics or video room whose state is LIVE; a text room always returns false.
     */
    public boolean hasVideo() {
        //战法或视频直播类型,且是直播状态
        if ((liveRoomType == LiveRoomType.TACTICS || liveRoomType == LiveRoomType.VIDEO) && type == LiveType.LIVE) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeString(this.name);
        dest.writeString(this.video);
        dest.writeString(this.videoCover);
        dest.writeInt(this.videoId);
        // Writes the enum's ordinal, or -1 for null. Reading depends on the enum constants keeping
        // the same order on both ends.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        dest.writeString(this.banner);
        // Nested Parcelables are written inline and read back with their own class loaders.
        dest.writeParcelable(this.previousVideo, flags);
        dest.writeParcelable(this.professor, flags);
        dest.writeString(this.title);
        dest.writeString(this.pid);
        dest.writeInt(this.onlineNumBase);
        dest.writeInt(this.onlineNumReality);
        // Uses the same -1-for-null encoding as type; this must stay the last value written,
        // because the constructor reads it last.
        dest.writeInt(this.liveRoomType != null ? this.liveRoomType.ordinal() : -1);
    }

    protected LiveRoom(Parcel in) {
        this.roomId = in.readInt();
        this.name = in.readString();
        this.video = in.readString();
        this.videoCover = in.readString();
        this.videoId = in.readInt();
        int tmpType = in.readInt();
        // Maps -1 back to null; any other value indexes values(), so an ordinal outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : LiveType.values()[tmpType];
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.banner = in.readString();
        this.previousVideo = in.readParcelable(PreviousVideo.class.getClassLoader());
        this.professor = in.readParcelable(Professor.class.getClassLoader());
        this.title = in.readString();
        this.pid = in.readString();
        this.onlineNumBase = in.readInt();
        this.onlineNumReality = in.readInt();
        int tmpRoomType = in.readInt();
        // Mirrors the decoding of type for the room-type enum.
        this.liveRoomType = tmpRoomType == -1 ? null : LiveRoomType.values()[tmpRoomType];
    }

    public static final Creator<LiveRoom> CREATOR = new Creator<LiveRoom>() {
        @Override
        public LiveRoom createFromParcel(Parcel source) {
            return new LiveRoom(source);
        }

        @Override
        public LiveRoom[] newArray(int size) {
            return new LiveRoom[size];
        }
    };
}
