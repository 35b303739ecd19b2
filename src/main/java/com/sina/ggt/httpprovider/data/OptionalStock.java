/*
 * Pairs a Stock with the boolean isSubCri, which starts false and changes only through setSubCri.
 * Both values are plain getter and setter state.
 */
package com.sina.ggt.httpprovider.data;

import com.lorneza.data.Stock;

public class OptionalStock {

    private Stock stock;
    private boolean isSubCri = false;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public boolean isSubCri() {
        return isSubCri;
    }

    public void setSubCri(boolean subCri) {
        isSubCri = subCri;
    }

}
