package com.sina.ggt.support.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;

/**
 * The tab widget inflates its own content, so it must declare no XML children; getChildAt(0) has
 * to be the inflated root. Each tab is a RelativeLayout whose children are, in order: image card,
 * title, subtitle, indicator and an optional hot icon.
 */
public class SelectStockTabLayout extends FrameLayout {

    private LinearLayout tabContainer;
    /**
     * -1 means no tab is selected yet.
     */
    private int selectedIndex = -1;
    /**
     * -1 means the tabs are not inflated yet, and selectItem does nothing until then.
     */
    private int tabCount = -1;

    public SelectStockTabLayout(Context context) {
        super(context);
    }

    public SelectStockTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectStockTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    private OnTabSelectListener onTabSelectListener;

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.widget_select_stock_tab, this, true);
        tabContainer = (LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(0);
        tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            final int position = i;
            tabContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    selectItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Runs during inflation, before any listener can be set. So tab 0's initial selection is
        // never reported, and a later selectItem(0) returns early.
        selectItem(0);
    }

    /**
     * position must lie in 0..tabCount-1. Reselecting the current tab does nothing and does not
     * call the listener.
     */
    public void selectItem(final int position) {
        if (position == selectedIndex) {
            return;
        }

        if (tabCount == -1) {
            return;
        }

        // The old tab is restored before the new one is styled, so only one tab ever looks
        // selected.
        if (selectedIndex != -1) {
            setUpTabItem(false, (RelativeLayout) tabContainer.getChildAt(selectedIndex), selectedIndex);
        }
        setUpTabItem(true, (RelativeLayout) tabContainer.getChildAt(position), position);
        selectedIndex = position;

        //接口回调
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(selectedIndex);
        }
    }

    private void setUpTabItem(boolean selected, RelativeLayout rlTabItem, final int position) {
        TextView tvTitle = (TextView) rlTabItem.getChildAt(1);
        TextView tvSubTitle = (TextView) rlTabItem.getChildAt(2);
        ImageView ivIndicator = (ImageView) rlTabItem.getChildAt(3);
        setUpHotIcon(selected, rlTabItem);
        setUpImageCard(selected, (RelativeLayout) rlTabItem.getChildAt(0), position);
        setUpTitleText(selected, tvTitle);
        setUpSubTitleText(selected, tvSubTitle);
        setUpIndicatorIcon(selected, ivIndicator);
    }

    /**
     * 设置热门图标
     */
    private void setUpHotIcon(boolean selected, RelativeLayout rlTabItem) {
        // Only tabs with a fifth child have a hot icon. When selected, it moves to top margin 0
        // and grows to 1.2x.
        if (rlTabItem.getChildAt(4) != null) {
            ImageView ivHot = (ImageView) rlTabItem.getChildAt(4);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivHot.getLayoutParams();
            params.topMargin = selected ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.hot_icon_top_margin);
            ivHot.setLayoutParams(params);
            ivHot.setScaleX(selected ? 1.2f : 1f);
            ivHot.setScaleY(selected ? 1.2f : 1f);
        }
    }

    private void setUpIndicatorIcon(boolean selected, ImageView ivIndicator) {
        ivIndicator.setVisibility(selected ? VISIBLE : GONE);
    }

    private void setUpImageCard(boolean selected, RelativeLayout rlImageCard, int position) {
        CardView cardView = (CardView) rlImageCard.getChildAt(0);
        ImageView ivLogo = (ImageView) cardView.getChildAt(0);
        changeImageViewResource(selected, ivLogo, position);
        float scale = selected ? 1.2f : 1;
        // Elevation is in pixels. An unselected card has none.
        float elevation = selected ? 6 : 0;
        cardView.setScaleX(scale);
        cardView.setScaleY(scale);
        cardView.setCardElevation(elevation);
    }

    /**
     * Only positions 0 to 3 have logos. Any other tab keeps its current image.
     */
    private void changeImageViewResource(boolean selected, ImageView iv, int position) {
        if (position == 0) {
            if (selected) {
                iv.setImageResource(R.mipmap.ic_hot_select_press);
            } else {
                iv.setImageResource(R.mipmap.ic_hot_select);
            }
        }
        if (position == 1) {
            if (selected) {
                iv.setImageResource(R.mipmap.ic_duo_kong_select_press);
            } else {
                iv.setImageResource(R.mipmap.ic_duo_kong_select);
            }
        }
        if (position == 2) {
            if (selected) {
                iv.setImageResource(R.mipmap.ic_nugget_select_press);
            } else {
                iv.setImageResource(R.mipmap.ic_nugget_select);
            }
        }
        if (position == 3) {
            if (selected) {
                iv.setImageResource(R.mipmap.ic_win_select_press);
            } else {
                iv.setImageResource(R.mipmap.ic_win_select);
            }
        }

    }

    private void setUpTitleText(boolean selected, TextView tvTitle) {
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.select_stock_title_selected));
        float scale = selected ? 1.1f : 1;
        tvTitle.setScaleX(scale);
        tvTitle.setScaleY(scale);
    }

    private void setUpSubTitleText(boolean selected, TextView tvSubTitle) {
        tvSubTitle.setTextColor(getContext().getResources().getColor(R.color.select_stock_title_unselected));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSubTitle.getLayoutParams();
        // 10 is raw pixels, not dp.
        params.topMargin = selected ? 10 : 0;
        tvSubTitle.setLayoutParams(params);
    }

}
