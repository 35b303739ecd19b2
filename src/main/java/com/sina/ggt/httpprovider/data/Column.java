/*
 * Holds a column's tag, title and live flag, and implements Parcelable so that it can be put into
 * an Intent or a Bundle.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师的专栏/直播间：标签和标题
 */
public class Column implements Parcelable {
    public String tag;
    public String title;
    public boolean liveTag;

    public boolean isLiveTag() {
        return liveTag;
    }

    public Column() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: tag, title, then liveTag. Changing one
     * order without the other shifts every field.
     */
    protected Column(Parcel in) {
        tag = in.readString();
        title = in.readString();
        liveTag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(title);
        // liveTag is written as byte 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte((byte) (liveTag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
