/*
 * Holds one stock row's state (name, code, checked, pinned) in a form that can travel in a Parcel.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order: name,
 * checked, stockId, stick. Each boolean is stored as one byte, 1 for true and 0 for false.
 */
package com.sina.ggt.quote.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingCheckStock implements Parcelable {
    public String name; // 股票名称
    public boolean checked; // 是否选中
    public String stockId; // 股票代码
    public boolean stick;

    public SettingCheckStock(String name, boolean checked, String stockId, boolean stick) {
        this.name = name;
        this.checked = checked;
        this.stockId = stockId;
        this.stick = stick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // A boolean is written as a single byte, and reading it back turns any nonzero byte into
        // true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.stockId);
        dest.writeByte(this.stick ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances. It hands over to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SettingCheckStock> CREATOR = new Parcelable.Creator<SettingCheckStock>() {
        @Override
        public SettingCheckStock createFromParcel(Parcel source) {return new SettingCheckStock(source);}

        @Override
        public SettingCheckStock[] newArray(int size) {return new SettingCheckStock[size];}
    };

    /**
     * The reads must mirror the write order in writeToParcel, or the fields come back shifted.
     */
    protected SettingCheckStock(Parcel in) {
        this.name = in.readString();
        this.checked = in.readByte() != 0;
        this.stockId = in.readString();
        this.stick = in.readByte() != 0;
    }
}
