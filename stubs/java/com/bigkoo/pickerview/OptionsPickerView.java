// Stand-in for PickerView 3.x (com.bigkoo:pickerview, not served): the 3.x option picker with its nested Builder
// and listener; it shows the same one-wheel picker as the 4.x stand-in (com.bigkoo.pickerview.view).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final com.bigkoo.pickerview.view.OptionsPickerView<T> picker;

    private OptionsPickerView(final Builder builder) {
        picker = new com.bigkoo.pickerview.view.OptionsPickerView<>(builder.context,
                new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (builder.listener != null) {
                            builder.listener.onOptionsSelect(options1, options2, options3, v);
                        }
                    }
                });
    }

    /**
     * Only the one-list form exists here; the 3.x library's setPicker also takes second and third
     * option lists for linked wheels.
     */
    public void setPicker(List<T> optionsItems) {
        picker.setPicker(optionsItems);
    }

    public void setSelectOptions(int option1) {
        picker.setSelectOptions(option1);
    }

    public void show() {
        picker.show();
    }

    public boolean isShowing() {
        return picker.isShowing();
    }

    public void dismiss() {
        picker.dismiss();
    }
}
