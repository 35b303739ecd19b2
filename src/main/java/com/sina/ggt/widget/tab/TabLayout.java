/*
 * Horizontal row of tabs built from a TabAdapter that tracks one selected position. setAdapter
 * registers an observer and builds the tabs, and each adapter change rebuilds them all and
 * reselects position 0. Tapping a tab selects it, has updateTabView redraw the old and new
 * positions, then reports to the listener. On each measure, children are remeasured either to a
 * fixed share of the width (fixWidthSize columns) or to their natural width, with the leftover
 * width split into equal side margins.
 */
package com.sina.ggt.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sina.ggt.R;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private TabAdapter adapter;
    private OnItemSelectListener listener;
    private List<BaseViewHolder> viewHolders;
    /**
     * -1 means nothing is selected, and it is reset on every rebuild.
     */
    private int currentPos;
    /**
     * Read from the first attribute of the tablayout styleable. 0 means tabs are sized by content
     * and spread out with margins.
     */
    private int fixWidthSize;
    private DataSetObserver observer  = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            createTabViews();
        }
    };

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentPos = -1;
        fixWidthSize = 0;
        viewHolders = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tablayout);
        fixWidthSize = typedArray.getInt(0, 0);
        typedArray.recycle();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这里计算需要根据固定值或者比值来计算item的子view的大小
        //比如fixWidthSize为3，那么就是一行3个，每个View的自己的大小需要改变
        updateSpace();
    }

    public int getCurrentPos() {
        return currentPos;
    }

    //必须要重新计算
    private void updateSpace() {
        // Skips until this layout has a measured size, since every child size comes from it.
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) return;
        int itemCount = getChildCount();
        if (itemCount == 0) return;
        //如果fixWidthSize为0则通过Margin自动平分剩余空间，否则按fixWidthSize平分宽度
        int widthSpace = 0;
        int widthSize = 0;
        if (fixWidthSize == 0) {
            widthSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            // Example: a width of 900 with fixWidthSize 3 gives each child exactly 300 whatever
            // the tab count, and integer division drops any remainder.
            widthSpace = getMeasuredWidth() / fixWidthSize;
            widthSize = MeasureSpec.makeMeasureSpec(widthSpace, MeasureSpec.EXACTLY);
        }
        int heightSize = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        //首先进行测量，获得子View全部大小总和
        int widthSum = 0;
        for (int i = 0; i < itemCount; i++) {
            View item = getChildAt(i);
            // The height spec is the full height minus this layout's padding and the child's
            // vertical margins.
            int height = getChildMeasureHeight(heightSize, item);
            item.measure(widthSize, height);
            widthSum += item.getMeasuredWidth();
        }

        if (fixWidthSize == 0) {
            //计算剩余空间
            int spaceLeft = getMeasuredWidth() - widthSum;
            /**
             * 注意每个view都设置了两遍的Margin
             * 这里无法修改Gravity，所以还是通过Margin进行调整
             */
            int step = Math.max(0, spaceLeft / (itemCount * 2));
            for (int i = 0; i < itemCount; i++) {
                View item = getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) item.getLayoutParams();
                layoutParams.rightMargin = step;
                layoutParams.leftMargin = step;
            }
        }
    }

    private int getChildMeasureHeight(int heightSpec, View item) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
        int padding = layoutParams.bottomMargin + layoutParams.topMargin + getPaddingTop() + getPaddingBottom();
        return getChildMeasureSpec(heightSpec, padding, layoutParams.height);
    }

    public void createTabViews() {
        // Clears views, holders and the selection so that setCurrentItem(0) below always runs its
        // update.
        removeAllViews();
        viewHolders.clear();
        currentPos = -1;
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            final int position = i;
            View item = adapter.createTabView(this, position);
            BaseViewHolder baseViewHolder = new BaseViewHolder(item);
            adapter.updateTabView(position, baseViewHolder, false);
            viewHolders.add(baseViewHolder);
            // Each tab gets WRAP_CONTENT width and full height, and updateSpace re-measures the
            // width when fixWidthSize is set.
            addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection happens before the listener is told, so getCurrentPos already
                    // returns the new position inside onItemSelected.
                    setCurrentItem(position);
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
        }
        if (itemCount > 0) {
            setCurrentItem(0);
        }
     }

    public void setCurrentItem(final int position) {
        // Repeating the current position does nothing. The position must be among the built tabs
        // or viewHolders.get throws. The previous tab is redrawn unselected before the new one is
        // drawn selected.
        if (currentPos != position) {
            if (currentPos >= 0) {
                adapter.updateTabView(currentPos, viewHolders.get(currentPos), false);
            }
            currentPos = position;
            adapter.updateTabView(currentPos, viewHolders.get(currentPos), true);
            // Recomputes spacing after the selected tab's update, which can change its width.
            updateSpace();
        }
    }

    public TabAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TabAdapter adapter) {
        // Call once per adapter, because DataSetObservable throws IllegalStateException if this
        // layout's observer is registered to it again.
        this.adapter = adapter;
        adapter.regiserObserver(observer);
        createTabViews();
    }

    /**
     * Receives the tapped position after selection. setCurrentItem and rebuilds do not call it.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int i);
    }
}
