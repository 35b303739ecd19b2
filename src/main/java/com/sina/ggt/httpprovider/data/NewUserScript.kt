/*
 * Holds one question-and-answer record, with the asker's and the specified teacher's details, as a
 * Parcelable value whose parcel code @Parcelize generates from the constructor properties.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NewUserScript(
    var id: Long,
    var answer: String,
    var answerTime: Long,
    var askTime: Long,
    var nickName: String,
    var periodNo: String,
    var question: String,
    var roomNo: String,
    var specifyTeacher: String,
    var specifyTeacherName: String,
    var specifyTeacherPhoto: String,
    var userPhoto: String
) : Parcelable
