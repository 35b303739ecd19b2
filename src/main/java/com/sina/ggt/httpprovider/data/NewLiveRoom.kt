/*
 * Describes a live room as a Gson-mapped, Parcelable value that sorts by its sorttype field. Gson
 * fills it from JSON, with several fields renamed through SerializedName. writeToParcel and
 * CREATOR.createFromParcel pass it between Android components and must read and write the fields
 * in the same order. The derived properties and setters read from or write into the nested
 * roomVideo, and do nothing useful when it is null.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewLiveRoom(

        var companyId: Long = 0L,
        var baseFocus: Int = 0,
        var bindStatus: Int = 0,
        var headImage: String = "",
        @SerializedName("image")
        var videoCover: String = "",
        var introduction: String = "",
        var maxOnline: Int = 0,
        var onlineUser: Int = 0,
        var periodBean: NewPreviousVideo? = null,
        @SerializedName("roomName")
        var title: String = "",
        @SerializedName("roomNo")
        var roomId: String = "",
        @SerializedName("roomVideoBean")
        var roomVideo: NewRoomVideo? = null,
        var settings: String = "",
        var thumb: String = "",
        var teacher: TeacherInfo?,
        var sorttype: Int = SORT_TYPE_OTHER_TYPE) : Parcelable, Comparable<NewLiveRoom> {
    /**
     * Sorts ascending by sorttype, so rooms with sorttype 0 (teacher with right) come before those
     * with 4 (other type): 0 - 4 = -4.
     */
    override fun compareTo(other: NewLiveRoom): Int {
        return sorttype - other.sorttype
    }

    companion object {
        /**
         * The STATUS_ codes are compared against roomVideo.type in isLivingState, and TEXT_LIVE
         * against roomVideo.status in isTextLive.
         */
        val STATUS_RECORDED = 0
        val STATUS_LIVE = 1
        val STATUS_PROGRAMME = 2
        val STATUS_COURSE = 3

        val TEXT_LIVE = 0
        val VIDEO_LIVE = 1

        /**
         * 直播卡片排序字段
         * 有权限
         */
        val SORT_TYPE_TEACHER_RIGHT = 0
        /**
         * 官方直播
         */
        val SORT_TYPE_GMG_ZH = 1
        /**
         * 私密无权限
         */
        val SORT_TYPE_TEACHER_NO_RIGHT = 2
        /**
         * 其他类型，需要排序的
         */
        val SORT_TYPE_OTHER_TEACHER_NO_RIGHT = 3
        /**
         * 其他类型，无需排序
         */
        val SORT_TYPE_OTHER_TYPE = 4

        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism needs
         * to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewLiveRoom> = object : Parcelable.Creator<NewLiveRoom> {
            override fun createFromParcel(source: Parcel): NewLiveRoom {
                // Reads fields in exactly the order writeToParcel writes them; any change to one
                // side must be mirrored on the other or later fields read the wrong bytes.
                return NewLiveRoom(source.readLong(),//companyId
                        source.readInt(),//baseFocus
                        source.readInt(),//bindstatus
                        source.readString(),//headimage
                        source.readString(),//videoCover
                        source.readString(),//introduction
                        source.readInt(),//maxOnline
                        source.readInt(),//onlineUser
                        if (source.readInt() != 0) {
                            // An int of 1 before a nested object means it follows; 0 means null
                            // and nothing else was written for it.
                            NewPreviousVideo.CREATOR.createFromParcel(source)
                        } else {
                            null
                        },//period bean
                        source.readString(),//title
                        source.readString(),//roomId
                        if (source.readInt() != 0) {
                            NewRoomVideo.CREATOR.createFromParcel(source)
                        } else {
                            null
                        },//room video
                        source.readString(),//settings
                        source.readString(),//thumb
                        if (source.readInt() != 0) {
                            TeacherInfo.CREATOR.createFromParcel(source)
                        } else {
                            null
                        },
                        source.readInt()//sortType
                )
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<NewLiveRoom?> {
                return arrayOfNulls(size)
            }
        }
    }




    /**
     * Null when there is no teacher.
     */
    val teacherNo: String?
        get() = teacher?.teacherNo

    /**
     * 直播是否为图文直播
     */
    val isTextLive: Boolean
        get() = roomVideo != null && roomVideo!!.status == TEXT_LIVE

    /**
     * 视频是否正在直播
     */
    val isLivingState: Boolean
        get() = roomVideo?.type == STATUS_LIVE

    /**
     * 直播类型
     */
    val type: Int?
        get() {
            // Null when roomVideo is absent, distinguishing that case from any real type code.
            return if (roomVideo != null) roomVideo!!.type else null
        }

    /**
     * Silently does nothing when roomVideo is null, so the type is not kept anywhere else.
     */
    fun setType(type: Int) {
        if (roomVideo != null) {
            roomVideo!!.type = type
        }
    }

    /**
     * 是否为录播
     */
    val status: Int?
        get() {
            // Null when roomVideo is absent.
            return if (roomVideo != null) roomVideo!!.status else null
        }

    /**
     * Like setType, this is a no-op without roomVideo.
     */
    fun setStatus(status: Int) {
        if (roomVideo != null) {
            roomVideo!!.status = status
        }
    }

    /**
     * With roomVideo status 1 and type 1, isTextLive is false and isLivingState is true, so this
     * returns true; a null roomVideo gives false because isLivingState is false.
     */
    fun hasVideo(): Boolean = !isTextLive && isLivingState//true 视频直播中

    /**
     * Returns zhanshiZhibo only when both roomVideo and its config exist, otherwise null.
     */
    fun getVideo(): String? {
        return if (roomVideo != null && roomVideo!!.config != null) {
            roomVideo!!.config!!.zhanshiZhibo
        } else {
            null
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The write order here defines the parcel layout that createFromParcel reads back.
            writeLong(companyId)
            writeInt(baseFocus)
            writeInt(bindStatus)
            writeString(headImage)
            writeString(videoCover)
            writeString(introduction)
            writeInt(maxOnline)
            writeInt(onlineUser)
            // nullable members are written as a presence flag followed by their content
            val period = periodBean
            if (period != null) {
                writeInt(1)
                period.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(title)
            writeString(roomId)
            val video = roomVideo
            if (video != null) {
                writeInt(1)
                video.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(settings)
            writeString(thumb)
            val teacherInfo = teacher
            if (teacherInfo != null) {
                writeInt(1)
                teacherInfo.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            // sorttype goes last, matching the final read in createFromParcel.
            writeInt(sorttype)
        }
    }
}
