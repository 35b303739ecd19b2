/*
 * Describes one past video and can be passed in a Parcel, writing its fields one by one in a fixed
 * order.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 往期视频
 */
public class PreviousVideo implements Parcelable {
    public int id;
    public String title;
    public String description;
    public String img;
    public String video;
    public int likeCount;
    public int baseLikeCount;

    /**
     * Identifies the video for the watched marks; never null.
     */
    public String getVideoTag() {
        // String.valueOf on an int, so id 42 gives "42" and an unset id gives "0".
        return String.valueOf(id);
    }

    /**
     * Empty constructor for building the object without a Parcel; fields stay at their defaults.
     */
    public PreviousVideo() {
    }

    protected PreviousVideo(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, the four strings, then the two like
        // counts. A field added on one side must go to the same position on the other.
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        img = in.readString();
        video = in.readString();
        likeCount = in.readInt();
        baseLikeCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(img);
        dest.writeString(video);
        dest.writeInt(likeCount);
        dest.writeInt(baseLikeCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreviousVideo> CREATOR = new Creator<PreviousVideo>() {
        @Override
        public PreviousVideo createFromParcel(Parcel in) {
            return new PreviousVideo(in);
        }

        @Override
        public PreviousVideo[] newArray(int size) {
            return new PreviousVideo[size];
        }
    };
}
