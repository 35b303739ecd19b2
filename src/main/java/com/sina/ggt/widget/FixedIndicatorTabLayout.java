/*
 * Draws a row of equal-width title TextViews over a TabLayout whose tabs are blank, so the
 * TabLayout only supplies the sliding selected-tab indicator. The constructor inflates the layout,
 * reads the styled attributes into fields, then initView builds the titles and one blank tab per
 * title. When a title is tapped, the pager is moved if one is bound, and its onPageSelected
 * updates the titles. With no pager, setTabSelect selects the matching tab, through a cached tab
 * view once the posted layout pass has run and through the TabLayout before that. The selected
 * state on the titles drives their ColorStateList colours. TabLayout selection events are passed
 * on to the single listener stored by addOnTabSelectedListener.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Holds both the titles row and the TabLayout, and receives the optional background drawable.
     */
    private FrameLayout tabContainer;
    private LinearLayout titlesContainer;
    private TabLayout tabLayout;

    /**
     * Pixel text size for each title, used when the attribute is absent.
     */
    private int textSize = 30;
    private CharSequence[] titles;
    private ViewPager viewPager;
    private ColorStateList colorSelectResourece;
    private Drawable background;
    private boolean isBold;
    /**
     * Both indicator sizes default to -1 when unset, and only a positive value has any effect.
     */
    private int indicatorHeight;
    private int indicatorWidth;
    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Tab views of the TabLayout strip, filled in the runnable posted by adjustAndCacheTabView and
     * indexed by position.
     */
    private List<View> cacheTabView;

    public FixedIndicatorTabLayout(Context context) {
        this(context, null);
    }

    public FixedIndicatorTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedIndicatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the attributes are applied, because initView writes
        // into the views it looks up.
        createView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedIndicatorTabLayout);
        titles = typedArray.getTextArray(6);
        background = typedArray.getDrawable(0);
        colorSelectResourece = typedArray.getColorStateList(4);
        isBold = typedArray.getBoolean(3, false);
        textSize = typedArray.getDimensionPixelSize(5, textSize);

        indicatorHeight = typedArray.getDimensionPixelSize(1, -1);
        indicatorWidth = typedArray.getDimensionPixelSize(2, -1);
        typedArray.recycle();


        initView();
    }

    private void createView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fixed_indicator_layout, this, true);
        tabContainer = (FrameLayout) findViewById(R.id.tab_container);
        titlesContainer = (LinearLayout) findViewById(R.id.ll_titles_container);
        tabLayout = (TabLayout) findViewById(R.id.tl);
    }

    /**
     * 初始化view,绑定数据
     */
    private void initView() {
        initTitlesContainer();
        initTabLayout();
    }

    /**
     * 初始化文本容器
     */
    private void initTitlesContainer() {
        if (titles == null || titles.length == 0 || titlesContainer == null) return;

        if (background != null) {
            tabContainer.setBackground(background);
        }

        titlesContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final TextView tv = new TextView(getContext());
            // Width 0 with weight 1 splits the row evenly, so title i sits over tab i when the
            // tabs also share the width evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            if (colorSelectResourece != null) {
                tv.setTextColor(colorSelectResourece);
            }
            if (isBold) {
                tv.getPaint().setFakeBoldText(true);
            }
            tv.setBackgroundColor(Color.parseColor("#00000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The tag carries the position, which the click handler passes to the pager or to
            // setTabSelect.
            tv.setTag(i);
            tv.setOnClickListener(v -> {
                // With a ViewPager, the selection reaches the titles through onPageSelected.
                // Without one, the tab is selected directly.
                if (viewPager != null) {
                    viewPager.setCurrentItem((Integer) tv.getTag(), true);
                } else {
                    FixedIndicatorTabLayout.this.setTabSelect(tv.getTag());
                }

            });
            tv.setText(titles[i]);
            titlesContainer.addView(tv);

        }
        // Marks the first title as selected so it shows its selected colour before any page or tab
        // event arrives.
        if (titlesContainer.getChildCount() != 0)
            titlesContainer.getChildAt(0).setSelected(true);
    }

    /**
     * 显示标题
     */
    public void showTitls(CharSequence[] titles) {
        // Element-wise comparison, so passing an equal array again returns without rebuilding
        // views or tabs; a null element in the new array counts as a difference.
        boolean isSame = titles != null && this.titles != null && (this.titles.length == titles.length);
        if (isSame) {
            for (int i = 0; i < titles.length; i++) {
                isSame = isSame && titles[i] != null && titles[i].equals(this.titles[i]);
            }
        }
        if (isSame) return;
        this.titles = titles;
        initView();
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        // The indicator stays at height 0 until the posted runnable in adjustAndCacheTabView sets
        // indicatorHeight, so with no positive indicatorWidth it is never shown.
        tabLayout.setSelectedTabIndicatorHeight(0); //初始化时先不显示指示器
        bindAndCacheGhostTab(titles);
        if (indicatorWidth > 0 && tabLayout != null && titlesContainer.getChildCount() > 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // Spreads the spare screen width equally on both sides of each tab. For example, a
                // width of 1080 with indicatorWidth 100 and 3 titles gives (1080 - 300) / 6 = 130
                // per side, and 130 + 100 + 130 = 360, a third of 1080.
                int marginLeRi = (wm.getDefaultDisplay().getWidth() - indicatorWidth * titlesContainer.getChildCount()) / (2 * titlesContainer.getChildCount());
                adjustAndCacheTabView(tabLayout, marginLeRi, marginLeRi);
            }
        }
    }

    /**
     * 和viewPager绑定
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabLayout.removeAllTabs();
        if (tabLayout == null || viewPager == null)
            return;
        // TabLayout builds its tabs from the pager here, so the blank tabs made by
        // bindAndCacheGhostTab are not the ones used after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Each call adds another page listener, and selecting a page is what updates the title
        // highlight.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                changeTabTextSelectedState(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 调整tab标题间距
     *
     * @param leftText  距离左边的间距
     * @param rightText 距离右边的间距
     */
    public void adjustAndCacheTabView(TabLayout tabLayout, int leftText, int rightText) {
        if (cacheTabView == null)
            cacheTabView = new ArrayList<>();
        else cacheTabView.clear();
        // This runs later on the UI thread, so cacheTabView stays empty until then. Until it has
        // run, setTabSelect selects the tab through the TabLayout.
        tabLayout.post(() -> {
            try {
                // 拿到外层容器,根据子view数量循环从容器中拿到子view标签容器
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    // The field is only looked up; getDeclaredField throws when the tab view class
                    // declares no such field, and the catch then ends the loop, so later tabs keep
                    // their padding and the indicator height stays unset.
                    Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                    mTextViewField.setAccessible(true);
                    // Padding is cleared so that the margins alone decide the space around each
                    // tab.
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    int leftMargin = leftText;
                    int rightMargin = rightText;
                    p.leftMargin = leftMargin;
                    p.rightMargin = rightMargin;
                    tabView.setLayoutParams(p);
                    tabView.invalidate();
                    // Inserting at i matches appending, since the list was cleared before posting
                    // and the loop visits tabs in order.
                    cacheTabView.add(i, tabView);
                }
                //设置指示器高度，为负则不启用
                if (indicatorHeight > 0)
                    tabLayout.setSelectedTabIndicatorHeight(indicatorHeight);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 设置子view文字颜色
     */
    public void setContentItemColorState(ColorStateList contentItemColorState) {
        // A null argument leaves the stored colours and every title unchanged.
        if (contentItemColorState != null)
            colorSelectResourece = contentItemColorState;

        for (int i = 0; i < titlesContainer.getChildCount(); i++) {
            View titleChild = titlesContainer.getChildAt(i);
            if (titleChild instanceof TextView && contentItemColorState != null) {
                ((TextView) titleChild).setTextColor(contentItemColorState);
            }
        }
    }

    /**
     * 添加点击事件
     */
    public void addOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        if (tabLayout != null) {
            // This widget is registered with the TabLayout and passes events on, so only the most
            // recently given listener receives them.
            tabLayout.addOnTabSelectedListener(this);
            this.onTabSelectedListener = onTabSelectedListener;
        }
    }

    /**
     * 移除点击事件
     */
    public void removeOnTabSelectedListener() {
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
            onTabSelectedListener = null;
        }
    }

    /**
     * 返回当前选择的tab的index
     */
    public int getSelectedTabPosition() {
        // Returns -1 when there is no TabLayout.
        return tabLayout != null ? tabLayout.getSelectedTabPosition() : -1;
    }

    /**
     * 选中指定位置的tab
     */
    private void setTabSelect(Object object) {
        if (!(object instanceof Integer) || tabLayout == null)
            return;
        Integer integer = (Integer) object;
        if (checkCacheIndex(integer)) {
            // Clicking the cached tab view makes TabLayout select and animate to that tab, and the
            // titles are then updated by hand because no pager callback follows.
            cacheTabView.get(integer).performClick();
            changeTabTextSelectedState(integer);
        } else if (integer >= 0 && integer < tabLayout.getTabCount() && tabLayout.getTabAt(integer) != null) {
            tabLayout.getTabAt(integer).select();
            changeTabTextSelectedState(integer);
        }
    }

    /**
     * True only once the posted runnable has filled the cache and the index is within it.
     */
    private boolean checkCacheIndex(Integer integer) {
        return cacheTabView != null && cacheTabView.size() != 0
                && integer >= 0 && integer < cacheTabView.size();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabReselected(tab);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////绑定并缓存空tab///////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void bindAndCacheGhostTab(CharSequence titles[]) {
        if (titles == null || titles.length == 0 || tabLayout == null)
            return;
        tabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }
    }

    /**
     * An index outside the titles row makes getChildAt return null, so no selection changes;
     * otherwise exactly the given title is marked selected.
     */
    private void changeTabTextSelectedState(int index) {
        if (titlesContainer == null)
            return;
        if (titlesContainer.getChildAt(index) != null) {
            titlesContainer.getChildAt(index).setSelected(true);
            for (int i = 0; i < titlesContainer.getChildCount(); i++) {
                if (i == index || titlesContainer.getChildAt(i) == null) {
                    continue;
                }
                titlesContainer.getChildAt(i).setSelected(false);
            }
        }
    }

}
