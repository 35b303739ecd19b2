/*
 * Holds one instrument's live quote: prices, volume, turnover and valuation figures, four
 * order-book lists, and optional sector ranking, pre-market and after-hours parts. copy merges a
 * newer quote into an existing object. The Parcel constructor and writeToParcel move the whole
 * object between Android components, and they must read and write the same fields in the same
 * order, because a Parcel carries no field names. The nested PreData and PostData are parcelled
 * through writeParcelable, while SectorSort travels as a Serializable.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time quote of an instrument (ResponseConverter.toDynaQuotation), with the pre-market and
 * after-hours prices of US stocks.
 */
public class DynaQuotation implements Parcelable {
    public long tradingDay;
    /** seconds */
    public long time;
    public double highestPrice;
    public double lastPrice;
    public double lowestPrice;
    public long volume;
    public double amount;
    public long tickCount;
    public double totValue;
    public double cirValue;
    public double totStock;
    public double cirStock;
    public double turnoverRate;
    public long np;
    public long wp;
    /**
     * The four lists start empty, not null, because the Parcel constructor reads into them with
     * readList, which adds to an existing list. A quote built with the no-arg constructor keeps
     * these empty lists until copy replaces them with the other quote's lists.
     */
    public List<Double> buyPriceList = new ArrayList<>();
    public List<Long> buyVolumeList = new ArrayList<>();
    public List<Double> sellPriceList = new ArrayList<>();
    public List<Long> sellVolumeList = new ArrayList<>();
    public double avg;
    public double wk52High;
    public double wk52Low;
    public double peRatio;
    public double pes;
    public double z;
    public double d;
    public double p;
    public double sharesOut;
    public double sharesOutTotalFloat;
    public SectorSort sectorSort;
    public PreData preData;
    public PostData postData;

    /**
     * Leaves every number at 0, the lists empty, and sectorSort, preData and postData null;
     * Stock.setLastPrice builds its quote this way.
     */
    public DynaQuotation() {
    }

    /**
     * Takes over the other quote's values; pre and post data are kept when the other has none.
     */
    public void copy(DynaQuotation o) {
        // A null source leaves this quote unchanged.
        if (o == null) return;
        tradingDay = o.tradingDay;
        time = o.time;
        highestPrice = o.highestPrice;
        lastPrice = o.lastPrice;
        lowestPrice = o.lowestPrice;
        volume = o.volume;
        amount = o.amount;
        tickCount = o.tickCount;
        totValue = o.totValue;
        cirValue = o.cirValue;
        totStock = o.totStock;
        cirStock = o.cirStock;
        turnoverRate = o.turnoverRate;
        np = o.np;
        wp = o.wp;
        // The lists are assigned, not copied. Afterwards both quotes hold the same list objects,
        // so adding to one list shows in both, and a null list in the source becomes null here.
        buyPriceList = o.buyPriceList;
        buyVolumeList = o.buyVolumeList;
        sellPriceList = o.sellPriceList;
        sellVolumeList = o.sellVolumeList;
        avg = o.avg;
        wk52High = o.wk52High;
        wk52Low = o.wk52Low;
        peRatio = o.peRatio;
        pes = o.pes;
        z = o.z;
        d = o.d;
        p = o.p;
        sharesOut = o.sharesOut;
        sharesOutTotalFloat = o.sharesOutTotalFloat;
        // The numbers above are overwritten even with 0, but these three parts are replaced only
        // when the source has them. So an update without pre-market data keeps the pre-market
        // price already held.
        if (o.sectorSort != null) sectorSort = o.sectorSort;
        if (o.preData != null) preData = o.preData;
        if (o.postData != null) postData = o.postData;
    }

    /**
     * Pre-market price of a US stock.
     */
    public static class PreData implements Parcelable {
        /**
         * PreData's three fields are written in the same order its Parcel constructor reads them;
         * a new field must be added to both at the same position.
         */
        public long tradingDay;
        public long time;
        public double lastPrice;

        public PreData() {
        }

        /**
         * Overwrites all three fields; a null source changes nothing.
         */
        public void copy(PreData o) {
            if (o == null) return;
            tradingDay = o.tradingDay;
            time = o.time;
            lastPrice = o.lastPrice;
        }

        protected PreData(Parcel in) {
            tradingDay = in.readLong();
            time = in.readLong();
            lastPrice = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(tradingDay);
            dest.writeLong(time);
            dest.writeDouble(lastPrice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PreData> CREATOR = new Creator<PreData>() {
            @Override
            public PreData createFromParcel(Parcel in) {
                return new PreData(in);
            }

            @Override
            public PreData[] newArray(int size) {
                return new PreData[size];
            }
        };
    }

    /**
     * After-hours price of a US stock.
     */
    public static class PostData implements Parcelable {
        /**
         * Same layout and Parcel order as PreData; a quote holds one of each, in preData and
         * postData.
         */
        public long tradingDay;
        public long time;
        public double lastPrice;

        public PostData() {
        }

        public void copy(PostData o) {
            if (o == null) return;
            tradingDay = o.tradingDay;
            time = o.time;
            lastPrice = o.lastPrice;
        }

        protected PostData(Parcel in) {
            tradingDay = in.readLong();
            time = in.readLong();
            lastPrice = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(tradingDay);
            dest.writeLong(time);
            dest.writeDouble(lastPrice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PostData> CREATOR = new Creator<PostData>() {
            @Override
            public PostData createFromParcel(Parcel in) {
                return new PostData(in);
            }

            @Override
            public PostData[] newArray(int size) {
                return new PostData[size];
            }
        };
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A missing or swapped line
     * shifts every later read and yields wrong values or a failure.
     */
    protected DynaQuotation(Parcel in) {
        tradingDay = in.readLong();
        time = in.readLong();
        highestPrice = in.readDouble();
        lastPrice = in.readDouble();
        lowestPrice = in.readDouble();
        volume = in.readLong();
        amount = in.readDouble();
        tickCount = in.readLong();
        totValue = in.readDouble();
        cirValue = in.readDouble();
        totStock = in.readDouble();
        cirStock = in.readDouble();
        turnoverRate = in.readDouble();
        np = in.readLong();
        wp = in.readLong();
        // The class loaders let readList rebuild the boxed Double and Long elements. The elements
        // are appended to the empty lists made by the field initializers, which run before this
        // constructor body. A list written as null therefore arrives as an empty list.
        in.readList(buyPriceList, Double.class.getClassLoader());
        in.readList(buyVolumeList, Long.class.getClassLoader());
        in.readList(sellPriceList, Double.class.getClassLoader());
        in.readList(sellVolumeList, Long.class.getClassLoader());
        avg = in.readDouble();
        wk52High = in.readDouble();
        wk52Low = in.readDouble();
        peRatio = in.readDouble();
        pes = in.readDouble();
        z = in.readDouble();
        d = in.readDouble();
        p = in.readDouble();
        sharesOut = in.readDouble();
        sharesOutTotalFloat = in.readDouble();
        // A null sectorSort comes back as null, and preData and postData likewise come back null
        // when they were written null by writeParcelable.
        sectorSort = (SectorSort) in.readSerializable();
        preData = in.readParcelable(PreData.class.getClassLoader());
        postData = in.readParcelable(PostData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tradingDay);
        dest.writeLong(time);
        dest.writeDouble(highestPrice);
        dest.writeDouble(lastPrice);
        dest.writeDouble(lowestPrice);
        dest.writeLong(volume);
        dest.writeDouble(amount);
        dest.writeLong(tickCount);
        dest.writeDouble(totValue);
        dest.writeDouble(cirValue);
        dest.writeDouble(totStock);
        dest.writeDouble(cirStock);
        dest.writeDouble(turnoverRate);
        dest.writeLong(np);
        dest.writeLong(wp);
        // writeList tags each element with its type, so the reader gets Double and Long boxes back
        // in the same order.
        dest.writeList(buyPriceList);
        dest.writeList(buyVolumeList);
        dest.writeList(sellPriceList);
        dest.writeList(sellVolumeList);
        dest.writeDouble(avg);
        dest.writeDouble(wk52High);
        dest.writeDouble(wk52Low);
        dest.writeDouble(peRatio);
        dest.writeDouble(pes);
        dest.writeDouble(z);
        dest.writeDouble(d);
        dest.writeDouble(p);
        dest.writeDouble(sharesOut);
        dest.writeDouble(sharesOutTotalFloat);
        dest.writeSerializable(sectorSort);
        // The flags are passed on unchanged to the nested parcelables.
        dest.writeParcelable(preData, flags);
        dest.writeParcelable(postData, flags);
    }

    @Override
    public int describeContents() {
        // 0 means none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * The static factory Android looks up to rebuild a DynaQuotation, or a typed array of them,
     * from a Parcel.
     */
    public static final Creator<DynaQuotation> CREATOR = new Creator<DynaQuotation>() {
        @Override
        public DynaQuotation createFromParcel(Parcel in) {
            return new DynaQuotation(in);
        }

        @Override
        public DynaQuotation[] newArray(int size) {
            return new DynaQuotation[size];
        }
    };
}
