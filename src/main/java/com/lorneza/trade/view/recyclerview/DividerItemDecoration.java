/*
 * Reserves space after each RecyclerView row in getItemOffsets and paints the divider drawable
 * into that space in onDraw, once per attached child. The drawable comes from the theme's
 * listDivider unless setDrawable replaces it. size() gives its thickness to both passes, so the
 * reserved gap and the drawn line stay equal. Any orientation value other than VERTICAL is laid
 * out as horizontal.
 */
package com.lorneza.trade.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each row of a vertical (1) or horizontal (0) list. getOffset(position)
 * gives the divider's {start, end} inset for a row; subclasses inset some rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    protected int[] getOffset(int position) {
        return new int[]{0, 0};
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        int size = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable with no intrinsic size (-1, as for a ColorDrawable) still gives a 1-pixel
        // divider, while no drawable reserves nothing.
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // During item animations a child can report RecyclerView.NO_POSITION, so getOffset may
            // be called with -1.
            int[] offset = getOffset(parent.getChildAdapterPosition(child));
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // Example: child bottom 200, bottomMargin 8, parent width 1080, padding 16 on each
                // side, offset {48, 0} and a 1-pixel divider give bounds left 64, top 208, right
                // 1064, bottom 209.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + offset[0], top,
                        parent.getWidth() - parent.getPaddingRight() - offset[1], top + size());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + offset[0],
                        left + size(), parent.getHeight() - parent.getPaddingBottom() - offset[1]);
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
