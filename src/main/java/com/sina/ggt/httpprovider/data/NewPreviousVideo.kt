/*
 * Holds one video period parsed by Gson, with several JSON keys renamed, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * eleven fields in the same order and with the same types, or values land in the wrong fields.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewPreviousVideo(
        @SerializedName("coverImage") var img: String,
        @SerializedName("createTime")  var createdAt: Long,
        var createUser: String,
        var introduction: String,
        @SerializedName("periodName") var title: String,
        var periodNo: String,
        var roomNo: String,
        var sortNum: Int,
        var status: Int,
        @SerializedName("updateTime") var date: Long,
        var updateUser: String

) : Parcelable {

    constructor(source: Parcel) : this(
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readString()
    )

    /**
     * Joins the room and period numbers with an underscore, so roomNo "12" and periodNo "3" give
     * "12_3".
     */
    fun getVideoTag(): String {
        return roomNo + "_" + periodNo
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(img)
        writeLong(createdAt)
        writeString(createUser)
        writeString(introduction)
        writeString(title)
        writeString(periodNo)
        writeString(roomNo)
        writeInt(sortNum)
        writeInt(status)
        writeLong(date)
        writeString(updateUser)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewPreviousVideo> = object : Parcelable.Creator<NewPreviousVideo> {
            override fun createFromParcel(source: Parcel): NewPreviousVideo = NewPreviousVideo(source)
            // Every slot of the new array starts as null.
            override fun newArray(size: Int): Array<NewPreviousVideo?> = arrayOfNulls(size)
        }
    }
}
