package com.lorneza.trade.view.pickerview;

/**
 * Callbacks of the trade pickers.
 */
public class PickerListener {

    /** Told the positions confirmed on the picker's wheels. */
    public interface OnPickerListener {
        void OnSelectPickerView(int index, int index2, int index3);
    }
}
