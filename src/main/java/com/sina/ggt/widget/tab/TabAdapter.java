/*
 * Abstract source of tabs for TabLayout: a count, view creation, and updates per position with a
 * selected flag. notifyTabChanged makes each registered TabLayout rebuild all its tabs.
 */
package com.sina.ggt.widget.tab;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabAdapter {
    private DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();
    public abstract View createTabView(ViewGroup parent, int position);
    public abstract void updateTabView(int position, BaseViewHolder viewHolder, boolean isSelected);

    /**
     * Package-private, and TabLayout.setAdapter registers its observer here.
     */
    void regiserObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void notifyTabChanged() {
        dataSetObservable.notifyChanged();
    }

}
