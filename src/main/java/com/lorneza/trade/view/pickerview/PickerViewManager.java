package com.lorneza.trade.view.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * Shows a one-wheel option picker over the page, starting at the current position, and reports the
 * confirmed position to the listener.
 */
public class PickerViewManager {

    private int currentPosition;
    private OptionsPickerView<String> pickView;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void fillData(Context context, List<String> options, final PickerListener.OnPickerListener listener) {
        pickView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                currentPosition = options1;
                if (listener != null) {
                    listener.OnSelectPickerView(options1, options2, options3);
                }
            }
        }).setSelectOptions(currentPosition).build();
        pickView.setPicker(options);
        pickView.show();
    }

    public OptionsPickerView<String> getPickView() {
        return pickView;
    }
}
