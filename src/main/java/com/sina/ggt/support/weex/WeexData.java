/*
 * Carries a Weex screen's bar configuration as a Parcelable: page name, bundle URL, a title, and
 * left and right text and icon items. TextData and IconData are nested Parcelables for those
 * items, and each keeps a raw param map of the JSON keys it was parsed from. Every class writes
 * and reads its fields in one fixed order, and any item may be null.
 */
package com.sina.ggt.support.weex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class WeexData implements Parcelable {
    public String pageName;
    public String url;
    public TextData title;
    public TextData leftText;
    public IconData leftIcon;
    public TextData rightText;
    public IconData rightIcon;

    public WeexData() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, which is not declaration
     * order: rightText comes before leftIcon. A new field must be added to both methods at the
     * same position, or every later field is read from the wrong bytes.
     */
    protected WeexData(Parcel in) {
        pageName = in.readString();
        url = in.readString();
        title = in.readParcelable(TextData.class.getClassLoader());
        leftText = in.readParcelable(TextData.class.getClassLoader());
        rightText = in.readParcelable(TextData.class.getClassLoader());
        leftIcon = in.readParcelable(IconData.class.getClassLoader());
        rightIcon = in.readParcelable(IconData.class.getClassLoader());
    }

    /**
     * For a plain screen: only url and title are set, the title keeps the -1 defaults for size and
     * colors, and all bar items stay null.
     */
    public static WeexData build(String url, String title) {
        WeexData weexData = new WeexData();
        weexData.url = url;
        weexData.title = TextData.build(title);
        return weexData;
    }

    public static final Creator<WeexData> CREATOR = new Creator<WeexData>() {
        @Override
        public WeexData createFromParcel(Parcel in) {
            return new WeexData(in);
        }

        @Override
        public WeexData[] newArray(int size) {
            return new WeexData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageName);
        dest.writeString(url);
        // writeParcelable also records a null item, so an absent item comes back null from
        // readParcelable.
        dest.writeParcelable(title, flags);
        dest.writeParcelable(leftText, flags);
        dest.writeParcelable(rightText, flags);
        dest.writeParcelable(leftIcon, flags);
        dest.writeParcelable(rightIcon, flags);
    }

    public static class TextData implements Parcelable {
        public String text;
        /**
         * -1 marks size, color and backgroundColor as not set. parseTextData leaves them at -1
         * when the key is missing or the color cannot be parsed.
         */
        public int size = -1;
        public int color = -1;
        public int backgroundColor = -1;
        public String fontFamily;

        /**
         * Raw map of every key in the JSON this item came from. It is parcelled with
         * writeSerializable, so every value in it must be Serializable for writeToParcel to
         * succeed.
         */
        public HashMap param;

        public TextData() {
        }

        public static TextData build(String title) {
            TextData textData = new TextData();
            textData.text = title;
            return textData;
        }

        protected TextData(Parcel in) {
            text = in.readString();
            size = in.readInt();
            color = in.readInt();
            backgroundColor = in.readInt();
            fontFamily = in.readString();
            param = (HashMap) in.readSerializable();
        }

        public static final Creator<TextData> CREATOR = new Creator<TextData>() {
            @Override
            public TextData createFromParcel(Parcel in) {
                return new TextData(in);
            }

            @Override
            public TextData[] newArray(int size) {
                return new TextData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(size);
            dest.writeInt(color);
            dest.writeInt(backgroundColor);
            dest.writeString(fontFamily);
            dest.writeSerializable(param);
        }
    }

    public static class IconData implements Parcelable {
        public String icon;
        /**
         * width and height stay 0 when the JSON gives none.
         */
        public int width;
        public int height;
        public HashMap param;

        public IconData() {

        }

        protected IconData(Parcel in) {
            icon = in.readString();
            width = in.readInt();
            height = in.readInt();
            param = (HashMap) in.readSerializable();
        }

        public static final Creator<IconData> CREATOR = new Creator<IconData>() {
            @Override
            public IconData createFromParcel(Parcel in) {
                return new IconData(in);
            }

            @Override
            public IconData[] newArray(int size) {
                return new IconData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeSerializable(param);
        }
    }
}
