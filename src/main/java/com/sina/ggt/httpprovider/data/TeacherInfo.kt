/*
 * Carries a teacher's number, name, photo URL and introduction through Android Parcels.
 * writeToParcel writes the four strings in constructor order, and Creator reads them back in that
 * same order.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class TeacherInfo(var teacherNo: String,
                       var teacherName: String,
                       var photoUrl: String,
                       var introduction: String): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(teacherNo)
        dest.writeString(teacherName)
        dest.writeString(photoUrl)
        dest.writeString(introduction)
    }

    class Creator: Parcelable.Creator<TeacherInfo>{
        override fun createFromParcel(source: Parcel): TeacherInfo {
            // The four reads fill the constructor parameters in order, so this sequence must match
            // the four writes in writeToParcel.
            return TeacherInfo(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString())
        }

        override fun newArray(size: Int): Array<TeacherInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TeacherInfo> = TeacherInfo.Creator()
    }
}
