// Stand-in for com.contrarywind:Android-PickerView 4.1.3 (not served): told which options were confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
