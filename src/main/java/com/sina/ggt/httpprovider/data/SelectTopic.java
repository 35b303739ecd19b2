/*
 * Carries one featured column's five strings and flattens them into a Parcel and back through
 * CREATOR.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 精选专栏 (travels in intents and fragment arguments, hence Parcelable)
 */
public class SelectTopic implements Parcelable {
    public String code;
    public String name;
    public String image;
    public String introduction;
    public String remark;

    public SelectTopic() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; reordering either
     * side shifts every value into the wrong field.
     */
    protected SelectTopic(Parcel in) {
        code = in.readString();
        name = in.readString();
        image = in.readString();
        introduction = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(introduction);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel readers such as Intent.getParcelableExtra find this static field by name to rebuild
     * instances and arrays.
     */
    public static final Creator<SelectTopic> CREATOR = new Creator<SelectTopic>() {
        @Override
        public SelectTopic createFromParcel(Parcel in) {
            return new SelectTopic(in);
        }

        @Override
        public SelectTopic[] newArray(int size) {
            return new SelectTopic[size];
        }
    };
}
