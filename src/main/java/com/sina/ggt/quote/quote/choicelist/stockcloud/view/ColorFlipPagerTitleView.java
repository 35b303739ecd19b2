/*
 * A swipe title that switches its text colour outright at a threshold rather than blending between
 * the two colours.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title whose colour flips between the normal and the selected colour halfway through a swipe.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * The switching point as a fraction of the swipe. At 0.5, a leave of 0.4 keeps the selected
     * colour and 0.6 gives the normal one; an enter of 0.6 gives the selected colour.
     */
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(leavePercent >= mChangePercent ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= mChangePercent ? mSelectedColor : mNormalColor);
    }

    /**
     * These overrides are left empty, so colour comes only from onEnter and onLeave, and the base
     * class's selection colouring is not applied.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
