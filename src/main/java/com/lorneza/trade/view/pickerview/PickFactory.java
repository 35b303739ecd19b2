package com.lorneza.trade.view.pickerview;

/**
 * Hands out the picker used by the trade pages.
 */
public class PickFactory {

    public PickerViewManager getPickViewManager() {
        return new PickerViewManager();
    }
}
