/*
 * Holds six strings and three int flags for a room and lets them pass through an Android Parcel.
 * writeToParcel writes each field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class NewRoomConfig(
        var zhanshiZhibo: String,
        var aliyunZhibo: String,
        var baijiayunEnable: Int,
        var aliyunLubo: String,
        var baijiayunZhibo: String,
        var aliyunEnable: Int,
        var zhanshiLubo: String,
        var baijiayunLubo: String,
        var zhanshiEnable: Int
) : Parcelable {
    /**
     * Each read must match the type and position of the write in writeToParcel; swapping any two
     * would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zhanshiZhibo)
        parcel.writeString(aliyunZhibo)
        parcel.writeInt(baijiayunEnable)
        parcel.writeString(aliyunLubo)
        parcel.writeString(baijiayunZhibo)
        parcel.writeInt(aliyunEnable)
        parcel.writeString(zhanshiLubo)
        parcel.writeString(baijiayunLubo)
        parcel.writeInt(zhanshiEnable)
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks this object up by the name CREATOR, and NewRoomVideo calls its
     * createFromParcel directly to read the config embedded in its own parcel.
     */
    companion object CREATOR : Parcelable.Creator<NewRoomConfig> {
        override fun createFromParcel(parcel: Parcel): NewRoomConfig {
            return NewRoomConfig(parcel)
        }

        override fun newArray(size: Int): Array<NewRoomConfig?> {
            return arrayOfNulls(size)
        }
    }
}
