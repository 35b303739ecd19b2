/*
 * Holds a room video record that Gson can fill from JSON and that can be passed through a Parcel.
 * The nested NewRoomConfig is written first through its own writeToParcel, followed by twelve
 * scalar fields. The Parcel constructor reads the config back with NewRoomConfig.createFromParcel,
 * then the rest in the same order.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the type property from the JSON key videoActive, so the Kotlin name can change
 * without breaking that mapping.
 */
data class NewRoomVideo(
        var config: NewRoomConfig,
        var createTime: Long,
        var createUser: String,
        var extUrl: String,
        var introduction: String,
        var json: String,
        var periodNo: String,
        var roomNo: String,
        var status: Int,
        var updateTime: Long,
        var updateUser: String,
        var userType: Int,
        @SerializedName("videoActive")
        var type: Int
) : Parcelable {
    /**
     * The config's nine values sit at the start of the parcel, so createTime is read only after
     * all of them.
     */
    constructor(parcel: Parcel) : this(
            NewRoomConfig.createFromParcel(parcel),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The config's values are written inline with no null marker, and the constructor always
        // reads them back.
        config.writeToParcel(parcel, 0)
        parcel.writeLong(createTime)
        parcel.writeString(createUser)
        parcel.writeString(extUrl)
        parcel.writeString(introduction)
        parcel.writeString(json)
        parcel.writeString(periodNo)
        parcel.writeString(roomNo)
        parcel.writeInt(status)
        parcel.writeLong(updateTime)
        parcel.writeString(updateUser)
        parcel.writeInt(userType)
        // type is written last, matching the final readInt in the Parcel constructor.
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewRoomVideo> {
        override fun createFromParcel(parcel: Parcel): NewRoomVideo {
            return NewRoomVideo(parcel)
        }

        /**
         * Every slot starts as null, and the framework fills the slots when it reads a typed
         * array.
         */
        override fun newArray(size: Int): Array<NewRoomVideo?> {
            return arrayOfNulls(size)
        }
    }
}
