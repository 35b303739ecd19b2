/*
 * Analyst profile filled by Gson, where the sign key maps to introduce, and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order, with
 * booleans as single bytes and columns as a typed list of Column.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sina.ggt.httpprovider.data.type.ProfessorType;

import java.util.ArrayList;
import java.util.List;

public class Professor implements Parcelable {

    public int id;
    public String avatar;
    /**
     * 老师名字
     */
    public String name;
    /**
     * 老师简介
     */
    @SerializedName("sign")
    public String introduce;

    /**
     * Starts as an empty list rather than null. The Parcel constructor replaces it with the list
     * read back, and a JSON null from Gson can replace it with null.
     */
    public List<Column> columns = new ArrayList<>();
    /**
     * 分析师关注数
     */
    public int follow;
    /**
     * 分析师粉丝数
     */
    public int followerNum;
    /**
     * 老师当前服务状态
     */
    public boolean liveStatus;


    public boolean bind;
    public boolean canBind;
    public String brief;
    public int order;
    /**
     * 类型
     */
    public ProfessorType type;

    /**
     * 是否已经关注该分析师
     */
    @Deprecated
    public boolean hasFollow;

    /**
     * Adds follow and followerNum, so 3 and 10 give 13.
     */
    public long getTotalFans() {
        return follow + followerNum;
    }


    public Professor() {
    }

    /**
     * Must read in the order writeToParcel writes. hasFollow, liveStatus, bind and canBind come
     * back true for any non-zero byte.
     */
    protected Professor(Parcel in) {
        id = in.readInt();
        avatar = in.readString();
        name = in.readString();
        introduce = in.readString();
        follow = in.readInt();
        followerNum = in.readInt();
        hasFollow = in.readByte() != 0;
        liveStatus = in.readByte() != 0;
        bind = in.readByte() != 0;
        canBind = in.readByte() != 0;
        brief = in.readString();
        order = in.readInt();
        columns = in.createTypedArrayList(Column.CREATOR);
    }

    public static final Creator<Professor> CREATOR = new Creator<Professor>() {
        @Override
        public Professor createFromParcel(Parcel in) {
            return new Professor(in);
        }

        @Override
        public Professor[] newArray(int size) {
            return new Professor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeInt(follow);
        dest.writeInt(followerNum);
        dest.writeByte((byte) (hasFollow ? 1 : 0));
        dest.writeByte((byte) (liveStatus ? 1 : 0));
        dest.writeByte((byte) (bind ? 1 : 0));
        dest.writeByte((byte) (canBind ? 1 : 0));
        dest.writeString(brief);
        dest.writeInt(order);
        // Written last, and read back by the constructor through Column.CREATOR.
        dest.writeTypedList(columns);
    }
}
