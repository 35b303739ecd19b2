/*
 * A Parcelable and Serializable holder for one counselor record, which AccountVerify keeps. The
 * Parcel constructor and writeToParcel must read and write fields in the same order, empId through
 * changeLastTime and then cusId last, because a Parcel carries no field names. A new field must go
 * at the same position in both methods. Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.sina.ggt.trade.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Counselor implements Parcelable, Serializable {

    /**
     * A fixed version for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Declared first but parceled last. Only its position in the Parcel has to stay in step
     * between the two methods.
     */
    private String cusId;

    private String empId;
    private String empName;
    private String empStaId;
    private String empComment;
    private String maxim;
    private String personalResume;
    private String fileName;
    /**
     * Written as an int, while changeLastTime is a long. Reading either with another type would
     * misalign every later field, including cusId.
     */
    private int changeEmpTimes;
    private long changeLastTime;

    public Counselor() {
    }

    protected Counselor(Parcel in) {
        // Mirrors writeToParcel field for field; reading out of order would put values into the
        // wrong fields.
        empId = in.readString();
        empName = in.readString();
        empStaId = in.readString();
        empComment = in.readString();
        maxim = in.readString();
        personalResume = in.readString();
        fileName = in.readString();
        changeEmpTimes = in.readInt();
        changeLastTime = in.readLong();
        cusId = in.readString();
    }

    /**
     * Parcelable requires this static field name. newArray only allocates the array, so its
     * entries are null.
     */
    public static final Creator<Counselor> CREATOR = new Creator<Counselor>() {
        @Override
        public Counselor createFromParcel(Parcel in) {
            return new Counselor(in);
        }

        @Override
        public Counselor[] newArray(int size) {
            return new Counselor[size];
        }
    };

    public int getChangeEmpTimes() {
        return changeEmpTimes;
    }

    public long getChangeLastTime() {
        return changeLastTime;
    }

    public String getCusId() {
        return cusId;
    }

    public String getEmpComment() {
        return empComment;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpStaId() {
        return empStaId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMaxim() {
        return maxim;
    }

    public String getPersonalResume() {
        return personalResume;
    }

    public void setChangeEmpTimes(int changeEmpTimes) {
        this.changeEmpTimes = changeEmpTimes;
    }

    public void setChangeLastTime(long changeLastTime) {
        this.changeLastTime = changeLastTime;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public void setEmpComment(String empComment) {
        this.empComment = empComment;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmpStaId(String empStaId) {
        this.empStaId = empStaId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMaxim(String maxim) {
        this.maxim = maxim;
    }

    public void setPersonalResume(String personalResume) {
        this.personalResume = personalResume;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public String toString() {
        // Includes every field, including cusId, for logging.
        return "Counselor{" +
                "empId='" + empId + '\'' +
                ", empName='" + empName + '\'' +
                ", empStaId='" + empStaId + '\'' +
                ", empComment='" + empComment + '\'' +
                ", maxim='" + maxim + '\'' +
                ", personalResume='" + personalResume + '\'' +
                ", fileName='" + fileName + '\'' +
                ", changeEmpTimes=" + changeEmpTimes +
                ", changeLastTime=" + changeLastTime +
                ", cusId='" + cusId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(empId);
        dest.writeString(empName);
        dest.writeString(empStaId);
        dest.writeString(empComment);
        dest.writeString(maxim);
        dest.writeString(personalResume);
        dest.writeString(fileName);
        dest.writeInt(changeEmpTimes);
        dest.writeLong(changeLastTime);
        dest.writeString(cusId);
    }

}
