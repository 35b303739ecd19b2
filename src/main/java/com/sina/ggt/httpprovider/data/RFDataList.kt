/*
 * Holds one optional RFData per market index and passes the set through Android Parcels. Gson
 * fills the fields by name, with sh, sz and cyb taken from numeric JSON keys, and getRFDataByCode
 * finds a field from a code string by reflection. writeToParcel writes the nine fields in
 * declaration order, each as a presence int followed by the RFData body when one is present.
 * Creator.createFromParcel reads them back in that same order, so the two methods must change
 * together.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RFDataList(var DJI: RFData?,
                      var inx: RFData?,
                      var ixic: RFData?,
                      var hscci: RFData?,
                      var hscei: RFData?,
                      var hsi: RFData?,
                      @SerializedName("1000020") var sh: RFData?,
                      @SerializedName("1000021") var sz: RFData?,
                      @SerializedName("1000022") var cyb: RFData?
) : Parcelable {

    /**
     * 根据股票代码获取Data对象
     */
    fun getRFDataByCode(code: String): RFData? {
        try {
            // DJI matches in any letter case and keeps its upper-case field name, while every
            // other code is lower-cased, so "HSI" reads the field hsi. The numeric JSON keys are
            // not field names, so "1000020" finds no field.
            val field = javaClass.getDeclaredField(if (code.equals("DJI", true)) "DJI" else code.toLowerCase())
            return field.get(this) as RFData
        } catch (t: Throwable) {
            // An unknown code throws NoSuchFieldException, and a null field fails the cast to
            // RFData, so both cases return null here.
            return null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The 1 or 0 tells createFromParcel whether an RFData body follows. For example, a null
        // DJI and a set inx write 0, then 1, then the body of inx.
        if (DJI != null) {
            dest.writeInt(1)
            DJI!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (inx != null) {
            dest.writeInt(1)
            inx!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (ixic != null) {
            dest.writeInt(1)
            ixic!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (hscci != null) {
            dest.writeInt(1)
            hscci!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (hscei != null) {
            dest.writeInt(1)
            hscei!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (hsi != null) {
            dest.writeInt(1)
            hsi!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (sh != null) {
            dest.writeInt(1)
            sh!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (sz != null) {
            dest.writeInt(1)
            sz!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (cyb != null) {
            dest.writeInt(1)
            cyb!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Rebuilds an RFDataList from a Parcel that writeToParcel filled.
     */
    class Creator : Parcelable.Creator<RFDataList> {
        // The CREATOR that @Parcelize generates is seen from Java only, so it is fetched by reflection.
        @Suppress("UNCHECKED_CAST")
        private val dataCreator = RFData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<RFData>


        override fun createFromParcel(source: Parcel): RFDataList {
            // Kotlin evaluates these arguments left to right, so each presence int is read just
            // before its body, from DJI through cyb, matching the write order.
            return RFDataList(
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null,
                    if (source.readInt() != 0) dataCreator.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<RFDataList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RFDataList> = Creator()
    }
}
