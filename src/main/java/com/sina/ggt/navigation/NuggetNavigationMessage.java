/*
 * Carries one navigation request, a NuggetNavigationType and a string map of parameters, inside an
 * Intent as a Parcelable. The type is written as its enum position, with -1 for null, and the map
 * as a Serializable.
 */
package com.sina.ggt.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NuggetNavigationMessage implements Parcelable {

    public NuggetNavigationType navigationType;
    public HashMap<String, String> param;

    public NuggetNavigationMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the enum's position rather than its name, so the writer and reader must share the
        // same constant order in NuggetNavigationType.
        dest.writeInt(this.navigationType == null ? -1 : this.navigationType.ordinal());
        dest.writeSerializable(this.param);
    }

    protected NuggetNavigationMessage(Parcel in) {
        int tmpNavigationType = in.readInt();
        // -1 restores a null type, and any other number indexes values().
        this.navigationType = tmpNavigationType == -1 ? null : NuggetNavigationType.values()[tmpNavigationType];
        this.param = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<NuggetNavigationMessage> CREATOR = new Parcelable.Creator<NuggetNavigationMessage>() {
        @Override
        public NuggetNavigationMessage createFromParcel(Parcel source) {
            return new NuggetNavigationMessage(source);
        }

        @Override
        public NuggetNavigationMessage[] newArray(int size) {
            return new NuggetNavigationMessage[size];
        }
    };

    /**
     * Returns 0 when no type is set, otherwise the type's own id, such as 1014 for WEB.
     */
    public int getId() {
        if (navigationType == null) {
            return 0;
        }
        return navigationType.getId();
    }
}
