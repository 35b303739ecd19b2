/*
 * Groups plateType, qrytm and Lmt into one object, all set through the three-argument constructor.
 */
package com.sina.ggt.httpprovider.data;

public class PlateData {
    public int plateType;
    public int qrytm;
    /**
     * 当前页数
     **/
    public int Lmt;

    public PlateData(int plateType, int qrytm, int lmt) {
        this.plateType = plateType;
        this.qrytm = qrytm;
        Lmt = lmt;
    }
}
