/*
 * Same shape as PlateData, with the capitalised fields PlateEi, QryTm and Lmt, all set through the
 * constructor.
 */
package com.sina.ggt.httpprovider.data;

public class PlateDataEI {
    public int PlateEi;
    public int QryTm;
    /**
     * 当前页数
     **/
    public int Lmt;

    public PlateDataEI(int plateEi, int qryTm, int lmt) {
        PlateEi = plateEi;
        QryTm = qryTm;
        Lmt = lmt;
    }
}
