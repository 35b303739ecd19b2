/*
 * Holds the settings for one web page and carries them through a Parcel. BaseBuilder creates the
 * object by reflection through the protected (WebDataType, String) constructor. Its chained
 * setters then write the protected fields directly, and build() hands back that same instance.
 * writeToParcel and the Parcel constructor must keep one field order, since the Parcel stores no
 * names.
 */
package com.sina.ggt.support.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.logutil.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WebViewData implements IWebData {
    private static final String TAG = WebViewData.class.getSimpleName();
    protected RightAction rightAction;
    protected WebDataType dataType;
    protected String title;
    protected String url;
    protected String injectData;
    protected Share share;
    /**
     * These defaults hold when the builder leaves the fields alone: reload off, H5 title hidden,
     * token needed, no theme, page history on.
     */
    protected boolean reloadEnable = false;
    protected boolean isShowH5Title = false;
    protected boolean isNeedWithToken = true;
    protected boolean hasTheme = false;
    protected boolean usePageHistory = true;
    protected HashMap<String, Object> sensorsData;


    /**
     * The builders look up this constructor, so a subclass built through BaseBuilder must declare
     * one with the same parameter list.
     */
    protected WebViewData(WebDataType dataType, String url) {
        this.dataType = dataType;
        this.url = url;
    }


    public void setUsePageHistory(boolean usePageHistory) {
        this.usePageHistory = usePageHistory;
    }

    @Override
    public WebDataType getDataType() {
        return this.dataType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getInjectData() {
        return injectData;
    }


    @Override
    public boolean isCanShare() {
        // True only when the action is SHARE and a Share exists; MASTERLIST or a null action
        // always yields false.
        return rightAction == RightAction.SHARE && share != null;
    }

    @Override
    public Share getShare() {
        return this.share;
    }

    @Override
    public boolean canReload() {
        return this.reloadEnable;
    }

    @Override
    public boolean isShowH5Title() {
        return this.isShowH5Title;
    }

    @Override
    public void setShowH5Title(boolean isShowH5Title) {
        this.isShowH5Title = isShowH5Title;
    }

    @Override
    public RightAction getRightAction() {
        return this.rightAction;
    }

    @Override
    public boolean canUsePageHistory() {
        return usePageHistory;
    }

    /**
     * The return type narrows Map to HashMap, the type the field keeps so it can be serialized.
     */
    @Override
    public HashMap<String, Object> getSensorData() {
        return sensorsData;
    }

    @Override
    public boolean isNeedWithToken() {
        return isNeedWithToken;
    }

    @Override
    public boolean hasTheme() {
        return hasTheme;
    }

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are stored as ordinals, with -1 for null; reordering the constants of RightAction
        // or WebDataType changes how parcels written earlier read back.
        dest.writeInt(this.rightAction == null ? -1 : this.rightAction.ordinal());
        dest.writeInt(this.dataType != null ? this.dataType.ordinal() : -1);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.injectData);
        dest.writeParcelable(this.share, flags);
        dest.writeByte(this.reloadEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usePageHistory ? (byte) 1 : (byte) 0);
        // Written with Java serialization, so every key and value in the map must be Serializable.
        dest.writeSerializable(this.sensorsData);
        dest.writeByte(this.isShowH5Title ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedWithToken ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasTheme ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing only one side
     * shifts every later value.
     */
    protected WebViewData(Parcel in) {
        int tmpRightAction = in.readInt();
        // Example: a stored 0 maps to SHARE, 1 to MASTERLIST, and -1 to null.
        this.rightAction = tmpRightAction == -1 ? null : RightAction.values()[tmpRightAction];
        int tmpDataType = in.readInt();
        this.dataType = tmpDataType == -1 ? null : WebDataType.values()[tmpDataType];
        this.title = in.readString();
        this.url = in.readString();
        this.injectData = in.readString();
        // Share's class loader is passed so its CREATOR can be found while reading.
        this.share = in.readParcelable(Share.class.getClassLoader());
        this.reloadEnable = in.readByte() != 0;
        this.usePageHistory = in.readByte() != 0;
        this.sensorsData = (HashMap<String, Object>) in.readSerializable();
        this.isShowH5Title = in.readByte() != 0;
        this.isNeedWithToken = in.readByte() != 0;
        this.hasTheme = in.readByte() != 0;
    }

    public static final Creator<WebViewData> CREATOR = new Creator<WebViewData>() {
        @Override
        public WebViewData createFromParcel(Parcel source) {
            return new WebViewData(source);
        }

        @Override
        public WebViewData[] newArray(int size) {
            return new WebViewData[size];
        }
    };
    //</editor-fold>

    //<editor-fold desc="Builder">
    public static class Builder extends BaseBuilder<WebViewData> {
        /**
         * Builds a plain WebViewData; it passes the class so BaseBuilder can call the matching
         * constructor.
         */
        public Builder(WebDataType dataType, String url) {
            super(WebViewData.class, dataType, url);
        }
    }


    /**
     * Generic so a subclass of WebViewData can reuse every setter; T fixes which class the
     * reflected constructor creates.
     */
    public abstract static class BaseBuilder<T extends WebViewData> {
        private T webData;

        public BaseBuilder(Class<T> cls, WebDataType dataType, String url) {
            // If the lookup or the call fails, the exception is only logged and webData stays
            // null.
            try {
                Constructor<T> constructor = cls.getDeclaredConstructor(WebDataType.class, String.class);
                // setAccessible is needed because the constructor is protected.
                constructor.setAccessible(true);
                webData = constructor.newInstance(dataType, url);
            } catch (NoSuchMethodException e) {
                Logger.error(e.toString());
            } catch (IllegalAccessException e) {
                Logger.error(e.toString());
            } catch (InstantiationException e) {
                Logger.error(e.toString());
            } catch (InvocationTargetException e) {
                Logger.error(e.toString());
            }
        }

        public BaseBuilder<T> title(String title) {
            webData.title = title;
            return BaseBuilder.this;
        }

        /**
         * An unknown or null string gives a null action. For "share" with no Share yet, one is
         * made from the current title, used as both title and content, and the current url. So
         * call title() and url() first: title("A").rightAction("share") gives Share("A","A",url),
         * while the reverse order leaves its title null.
         */
        public BaseBuilder<T> rightAction(String action) {
            this.webData.rightAction = RightAction.fromValue(action);
            if (this.webData.rightAction == RightAction.SHARE && this.webData.share == null) {
                this.webData.share = new Share(this.webData.title, this.webData.title, this.webData.url);
            }
            return BaseBuilder.this;
        }

        public BaseBuilder<T> url(String url) {
            this.webData.url = url;
            return this;
        }

        public BaseBuilder<T> injectData(String data) {
            this.webData.injectData = data;
            return this;
        }

        public BaseBuilder<T> canReload(boolean enable) {
            this.webData.reloadEnable = enable;
            return this;
        }

        public BaseBuilder<T> canShowH5Title(boolean isShowH5Title) {
            this.webData.isShowH5Title = isShowH5Title;
            return this;
        }

        /**
         * This only takes effect when a Share already exists, so call it after share() or
         * rightAction("share"); otherwise the flag is dropped.
         */
        public BaseBuilder<T> immediatelyShowShare(boolean immediately) {
            if (this.webData.share != null) this.webData.share.immediately = immediately;
            return this;
        }

        /**
         * Replaces any Share that rightAction made; the action is unchanged, so isCanShare still
         * needs SHARE.
         */
        public BaseBuilder<T> share(Share share) {
            this.webData.share = share;
            return this;
        }

        public BaseBuilder<T> usePageHistory(boolean usePageHistory) {
            this.webData.usePageHistory = usePageHistory;
            return this;
        }

        /**
         * A null map stays null and a HashMap is kept as the same reference; any other Map is
         * copied into a new HashMap so the field can be serialized.
         */
        public BaseBuilder<T> withSensorsData(Map<String, Object> sensorsData) {
            this.webData.sensorsData = sensorsData == null || sensorsData instanceof HashMap
                    ? (HashMap<String, Object>) sensorsData
                    : new HashMap<String, Object>(sensorsData);
            return this;
        }

        public BaseBuilder<T> isNeedWithToken(boolean isNeedWithToken) {
            this.webData.isNeedWithToken = isNeedWithToken;
            return this;
        }

        public BaseBuilder<T> hasTheme(boolean hasTheme) {
            this.webData.hasTheme = hasTheme;
            return this;
        }

        /**
         * Returns the instance the setters changed, not a copy, so calling a setter after build
         * changes the returned object.
         */
        public T build() {
            return this.webData;
        }
    }
    //</editor-fold>

}
