/*
 * Carries a live-broadcast announcement: ids, group, type, date, cover, timestamps and a nested
 * Professor. The object can be sent through a Parcel. writeToParcel and the Parcel constructor
 * handle the nine fields in the same order, and CREATOR links Android's unparcelling to that
 * constructor.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description： 直播公告
 */

public class LiveAnnouncement implements Parcelable {
    public int id;
    public String group;
    public String type;
    public int pid;
    public String liveDate;
    public String cover;
    public String createdAt;
    public String updatedAt;
    public Professor professor;

    /**
     * Returns 0; nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings in declaration order, then the Professor as a nested Parcelable,
     * passing the same flags on to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.group);
        dest.writeString(this.type);
        dest.writeInt(this.pid);
        dest.writeString(this.liveDate);
        dest.writeString(this.cover);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeParcelable(this.professor, flags);
    }

    public LiveAnnouncement() {
    }

    /**
     * Reads back in exactly the order writeToParcel used; any mismatch would shift values between
     * fields.
     */
    protected LiveAnnouncement(Parcel in) {
        this.id = in.readInt();
        this.group = in.readString();
        this.type = in.readString();
        this.pid = in.readInt();
        this.liveDate = in.readString();
        this.cover = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // Uses Professor's class loader so the nested object can be rebuilt. A null professor that
        // was written comes back as null.
        this.professor = in.readParcelable(Professor.class.getClassLoader());
    }

    public static final Creator<LiveAnnouncement> CREATOR = new Creator<LiveAnnouncement>() {
        @Override
        public LiveAnnouncement createFromParcel(Parcel source) {
            return new LiveAnnouncement(source);
        }

        @Override
        public LiveAnnouncement[] newArray(int size) {
            return new LiveAnnouncement[size];
        }
    };
}
