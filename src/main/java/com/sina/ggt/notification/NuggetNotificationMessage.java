/*
 * A notification message that carries a navigation target along with its title, text and jump
 * string, and is Parcelable so it can travel in intent extras. getNotificationId gives
 * order-detail and two individual-quote types a fresh id on every call, so their notifications
 * pile up. Other types reuse the navigation message's id, so a later one replaces the earlier one.
 * Only the navigation message, title, text and fullJump go into the parcel. The isAdvice, isHtml
 * and isHeadup flags passed to the widest constructor are not carried across.
 */
package com.sina.ggt.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.notification.NotificationMessage;
import com.sina.ggt.navigation.NuggetNavigationMessage;
import com.sina.ggt.navigation.NuggetNavigationType;

import java.util.concurrent.atomic.AtomicInteger;

public class NuggetNotificationMessage extends NotificationMessage implements Parcelable {
    public NuggetNavigationMessage nuggetNavigationMessage;
    /**
     * Static, so a single counter is shared by all instances in the process; it starts at 0.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger();
    public String fullJump;

    public NuggetNotificationMessage() {
    }

    public NuggetNotificationMessage(NuggetNavigationMessage nuggetNavigationMessage) {
        // Uses the navigation type's text for all three base-constructor arguments.
        super(nuggetNavigationMessage.navigationType.toText(), nuggetNavigationMessage.navigationType.toText(), nuggetNavigationMessage.navigationType.toText());
        this.nuggetNavigationMessage = nuggetNavigationMessage;
    }

    public NuggetNotificationMessage(NuggetNavigationMessage nuggetNavigationMessage, String title, String text, String fullJump) {
        super(title, text, fullJump);
        this.nuggetNavigationMessage = nuggetNavigationMessage;
    }

    public NuggetNotificationMessage(NuggetNavigationMessage nuggetNavigationMessage, String title, String text) {
        super(title, text);
        this.nuggetNavigationMessage = nuggetNavigationMessage;
    }

    public NuggetNotificationMessage(NuggetNavigationMessage nuggetNavigationMessage, String title, String text, String fullJump, boolean isAdvice, boolean isHtml, boolean isHeadup) {
        super(title, text, fullJump, isAdvice,isHtml, isHeadup);
        this.nuggetNavigationMessage = nuggetNavigationMessage;
    }

    @Override
    public int getNotificationId() {
        // For the three listed types the first call returns 10000 and the next 10001, and so on.
        // Every other type returns nuggetNavigationMessage.getId().
        return  nuggetNavigationMessage.navigationType == NuggetNavigationType.ORDER_DETAIL
                || nuggetNavigationMessage.navigationType == NuggetNavigationType.QUOTE_DETAIL_INDIVIDUAL_GMG
                || nuggetNavigationMessage.navigationType == NuggetNavigationType.QUOTE_DETAIL_INDIVIDUAL ? atomicInteger.getAndIncrement()+10000 : nuggetNavigationMessage.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: navigation message,
        // title, text, fullJump.
        dest.writeParcelable(this.nuggetNavigationMessage, flags);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.fullJump);
    }

    protected NuggetNotificationMessage(Parcel in) {
        // Uses the NuggetNavigationMessage class loader so its Parcelable creator can be found
        // when reading.
        this.nuggetNavigationMessage = in.readParcelable(NuggetNavigationMessage.class.getClassLoader());
        this.title = in.readString();
        this.text = in.readString();
        this.fullJump = in.readString();
    }

    public static final Parcelable.Creator<NuggetNotificationMessage> CREATOR = new Parcelable.Creator<NuggetNotificationMessage>() {
        @Override
        public NuggetNotificationMessage createFromParcel(Parcel source) {
            return new NuggetNotificationMessage(source);
        }

        @Override
        public NuggetNotificationMessage[] newArray(int size) {
            return new NuggetNotificationMessage[size];
        }
    };
}
