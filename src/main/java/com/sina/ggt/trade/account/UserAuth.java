/*
 * Pairs a user id with a session token as a small bean that can be passed as a Parcelable or
 * serialized; the values come from the two-argument constructor, the setters or a Parcel.
 */
package com.sina.ggt.trade.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserAuth implements Parcelable, Serializable{
    private String uid;
    private String token;

    public UserAuth() {
    }

    public UserAuth(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * Reads uid and then token, the same order writeToParcel writes them; swapping either side
     * would put each value into the other's field.
     */
    protected UserAuth(Parcel in) {
        uid = in.readString();
        token = in.readString();
    }

    /**
     * Android looks up this field to rebuild instances from a Parcel.
     */
    public static final Creator<UserAuth> CREATOR = new Creator<UserAuth>() {
        @Override
        public UserAuth createFromParcel(Parcel in) {
            return new UserAuth(in);
        }

        @Override
        public UserAuth[] newArray(int size) {
            return new UserAuth[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
    }

    @Override
    public String toString() {
        return "UserAuth{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
