/*
 * Models one chat-room style live comment that Gson fills from JSON and Android passes between
 * components as a Parcelable. The SerializedName annotations map the JSON keys createDate,
 * message, nickName and photoUrl onto differently named properties. Every constructor parameter
 * has a default, so JSON fields that are missing keep zero or an empty string. writeToParcel and
 * Creator.createFromParcel must keep the same field order and types.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 仿聊天室评论
 */
data class NewLiveComment(@SerializedName("createDate") var time: Long = 0,

                          //用户代码
                          var createUser: String = "",
                          //评论类型
                          var dataType: Int = 0,
                          //评论内容
                          @SerializedName("message") var content: String = "",
                          //信息编号
                          var messageNo: String = "",
                          var messageType: String = "",
                          @SerializedName("nickName") var userName: String = "",
                          //上一条评论
                          var parentInfo: String ="",
                          //上一条类型
                          var parentType: String = "",
                          //期号
                          var periodNo: String = "",
                          @SerializedName("photoUrl") var userAvatar: String = "",
                          var roomNo: String = "",
                          var sequenceNo: Long = 0
) : Parcelable {
    companion object {
        val TYPE_TEXT = "text"
        val TYPE_IMG = "img"
        val TYPE_SCRIPT = "script"
        val TYPE_STRATEGY = "strategy"
        @JvmField
        val CREATOR: Parcelable.Creator<NewLiveComment> = Creator()
    }

    /**
     * Writes a long, a string, an int, ten strings and a final long, the exact sequence that
     * createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(createUser)
        parcel.writeInt(dataType)
        parcel.writeString(content)
        parcel.writeString(messageNo)
        parcel.writeString(messageType)
        parcel.writeString(userName)
        parcel.writeString(parentInfo)
        parcel.writeString(parentType)
        parcel.writeString(periodNo)
        parcel.writeString(userAvatar)
        parcel.writeString(roomNo)
        parcel.writeLong(sequenceNo)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joins time, messageNo and content with underscores, e.g. time 1000, messageNo "m1" and
     * content "hi" give "1000_m1_hi".
     */
    fun getTag(): String = "${time}_${messageNo}_$content"

    class Creator : Parcelable.Creator<NewLiveComment> {
        override fun createFromParcel(parcel: Parcel): NewLiveComment {
            // Arguments are read positionally in the constructor's parameter order, so they line
            // up with the writes in writeToParcel.
            return NewLiveComment(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong())
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<NewLiveComment?> {
            return arrayOfNulls(size)
        }

    }
}
