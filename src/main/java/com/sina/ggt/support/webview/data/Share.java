/*
 * Share content for a web page, carried through a Parcel. The constructors chain from four
 * arguments down to title and content, so unset fields stay null and immediately stays false.
 * withUrl changes url in place and returns the same object for chaining.
 */
package com.sina.ggt.support.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.ggt.INoproguard;

public class Share implements Parcelable, INoproguard {
    public boolean immediately;
    public String title;
    public String content;
    public String imageUrl;
    public String url;

    public Share(String title, String content, String url, String imageUrl) {
        this(title, content, url);
        this.imageUrl = imageUrl;
    }

    public Share(String title, String content, String url) {
        this(title, content);
        this.url = url;
    }

    public Share(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public Share withUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; immediately travels as a
        // single byte, 1 or 0.
        dest.writeByte(this.immediately ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
    }

    /**
     * Reads the fields back in the order they were written; any nonzero byte counts as true.
     */
    protected Share(Parcel in) {
        this.immediately = in.readByte() != 0;
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.url = in.readString();
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
