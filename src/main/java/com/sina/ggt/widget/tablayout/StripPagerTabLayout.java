/*
 * A horizontally scrolling tab strip that follows a ViewPager. setViewPager registers the strip as
 * the pager's page-change listener, and notifyDataSetChanged rebuilds one tab view per adapter
 * page through TabBuilder inside an inner IndicatorLinearLayout. Page-scroll callbacks pass the
 * position and fraction to that inner layout, which recomputes the shared left and width fields
 * and draws the indicator as a rectangle or drawable along the bottom edge. On every measure and
 * size change, tab widths are refitted from visibleCount, either as a fixed per-tab width or, with
 * spaceFill, as side padding. Tab clicks go to an optional listener and switch the pager, and page
 * events are also forwarded to an optional listener.
 */
package com.sina.ggt.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
public class StripPagerTabLayout extends HorizontalScrollView implements PagerTabLayout {

    /*** indicator width fills the tab width ***/
    private static final int INDICATOR_FILL_WIDTH = 2;

    /*** indicator width follows the title width ***/
    private static final int INDICATOR_FLEX_WIDTH = 0;

    /*** indicator width is always one fixed value ***/
    private static final int INDICATOR_FIX_WIDTH = 1;

    /*** extra indicator length beyond the title, in dp ***/
    private static final int INDICATOR_EXTRA_DISTANCE = 2;


    /*** layout gravity left ***/
    private static final int GRAVITY_LEFT = 0;

    /*** layout gravity center ***/
    private static final int GRAVITY_CENTER = 1;


    /*** default visible tab count ***/
    private static final int DEFAULT_VISIBLE_COUNT = 4;
    /*** tab width equal [view width/visible count]***/
    private static final int TAB_FIX_MODE = 0;
    /*** tab width equal [tab title length] ***/
    private static final int TAB_FLEX_MODE = 1;


    /*** Style Default ***/
    private int color;
    /**
     * GRAVITY_LEFT or GRAVITY_CENTER; centre gravity, like tabFill, makes the scroll view stretch
     * its content to the viewport.
     */
    private int gravity;
    /**
     * Indicator height in px; when an indicator drawable is set, its intrinsic height replaces
     * this.
     */
    private int height;
    /**
     * Indicator x offset inside the inner layout, rewritten by updateIndicator and read by onDraw.
     */
    private int left;
    /**
     * Indicator width in px; 0 means updateIndicator derives it from the current tab, and reset
     * clears it again in flex mode.
     */
    private int width;
    /**
     * Page index and scroll fraction from the last onPageScrolled; updateIndicator positions the
     * indicator between this tab and the next.
     */
    private int selectedPos;
    private float selectedOffset;
    private boolean hideIndicator;
    private int indicatorPadding;
    private Drawable indicatorDrawable;

    /**
     * Index of the tab treated as current, used for scrolling and for the click-distance check.
     */
    private int mCurrentPos;
    private int pagerState;
    /*** Tab Style ***/
    private int titleSelectedColor;
    private int titleDefColor;
    /**
     * Colour list applied to titles; the selected state maps to titleSelectedColor.
     */
    private ColorStateList titleColors;
    private int titleTextSize;
    /**
     * When true, titles are drawn with the bold default typeface.
     */
    private boolean textBord;
    /**
     * With tabFill (and no spaceFill), tabs share the full width by equal layout weight.
     */
    private boolean tabFill;
    /**
     * TAB_FLEX_MODE leaves tabs at their natural width; any other value lets adjustTabViewWidth
     * resize them.
     */
    private int tabWidthMode;
    /**
     * Background resource for each TabView; -1 means none is applied.
     */
    private int tabBackgroundResourceId;
    /**
     * One of the INDICATOR_* constants, resolved in handleAttrs.
     */
    private int indicatorMode;
    /*** Tab View Additional Style ***/
    private boolean spaceFill;
    /*** padding on each side of a tab when spaceFill is set ***/
    private int tabSpaceWidth;
    /*** visible tab count ***/
    private int visibleCount;
    /**
     * Total horizontal padding per tab, split equally between its left and right sides when tabs
     * are added.
     */
    private int tabSpace;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabClickListener onTabClickListener;


    /**
     * Holds the tab views and draws the indicator beneath them.
     */
    private IndicatorLinearLayout indicatorLinearLayout;
    private boolean isDrag;
    private int indicatorRadius;
    /**
     * Fixed tab width (view width / visibleCount) once measured; while it is 0, new tabs wrap
     * their content.
     */
    private int mTabLayoutWidth;


    public StripPagerTabLayout(Context context) {
        this(context, null);

    }

    public StripPagerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StripPagerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContent(context, attrs, defStyleAttr);
    }

    /**
     * Attributes must be read first, because the viewport choice and the inner layout's paint
     * colour depend on them. With tabFill the inner layout is MATCH_PARENT, so weighted tabs split
     * the whole width.
     */
    private void initContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this.setHorizontalScrollBarEnabled(false);
        handleAttrs(context, attrs, defStyleAttr);
        if (gravity == GRAVITY_CENTER || tabFill) {
            this.setFillViewport(true);
        }
        indicatorLinearLayout = new IndicatorLinearLayout(context);
        indicatorLinearLayout.setId(-1);
        this.addView(indicatorLinearLayout, tabFill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * Reads every styled attribute into fields. An explicit titleTextColors list wins over the two
     * single colours. The indicator mode resolves like this: a non-zero indicatorWidth forces FIX;
     * a zero width keeps FILL if it was requested and otherwise becomes FLEX; an indicator
     * drawable forces FIX and supplies its intrinsic size. With hideIndicator set, mode, height
     * and width stay 0.
     */
    private void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StripPagerTabLayout);
        visibleCount = a.getInt(R.styleable.StripPagerTabLayout_visibleTabCount, DEFAULT_VISIBLE_COUNT);
        titleColors = a.getColorStateList(R.styleable.StripPagerTabLayout_titleTextColors);
        if (titleColors == null) {
            titleSelectedColor = a.getColor(R.styleable.StripPagerTabLayout_titleSelectedColor, this.getResources().getColor(R.color.default_title_selected_color));
            titleDefColor = a.getColor(R.styleable.StripPagerTabLayout_titleUnSelectColor, this.getResources().getColor(R.color.default_title_unselected_color));
            createTitleColors();
        }
        titleTextSize = a.getDimensionPixelSize(R.styleable.StripPagerTabLayout_tabTitleSize, 0);
        tabBackgroundResourceId = a.getResourceId(R.styleable.StripPagerTabLayout_tabBackground, -1);
        gravity = a.getInt(R.styleable.StripPagerTabLayout_android_gravity, GRAVITY_LEFT);
        tabFill = a.getBoolean(R.styleable.StripPagerTabLayout_tabFill, false);
        spaceFill = a.getBoolean(R.styleable.StripPagerTabLayout_spaceFill, false);
        indicatorRadius = a.getDimensionPixelSize(R.styleable.StripPagerTabLayout_indicatorRadius, 0);
        tabWidthMode = a.getInt(R.styleable.StripPagerTabLayout_tabWidthMode, 0);
        tabSpace = a.getDimensionPixelOffset(R.styleable.StripPagerTabLayout_tabSpace, 0);
        textBord = a.getBoolean(R.styleable.StripPagerTabLayout_textBord, false);
        final Resources res = getResources();
        if (a.hasValue(R.styleable.StripPagerTabLayout_indicatorDrawable)) {
            indicatorDrawable = a.getDrawable(R.styleable.StripPagerTabLayout_indicatorDrawable);
        }
        color = a.getColor(R.styleable.StripPagerTabLayout_indicatorColor, res.getColor(R.color.default_strip_indicator_color));
        hideIndicator = a.getBoolean(R.styleable.StripPagerTabLayout_hideIndicator, false);
        indicatorPadding = a.getDimensionPixelSize(R.styleable.StripPagerTabLayout_indicatorPadding, 0);
        if (!hideIndicator) {
            indicatorMode = a.getInt(R.styleable.StripPagerTabLayout_indicatorMode, INDICATOR_FLEX_WIDTH);
            height = a.getDimensionPixelOffset(R.styleable.StripPagerTabLayout_indicatorHeight, res.getDimensionPixelOffset(R.dimen.default_strip_indicator_height));
            width = a.getDimensionPixelOffset(R.styleable.StripPagerTabLayout_indicatorWidth, 0);
            // Example: indicatorMode FILL with no indicatorWidth stays FILL; indicatorWidth 20dp
            // with mode FILL becomes FIX.
            if (width == 0) {
                if (indicatorMode != INDICATOR_FILL_WIDTH) {
                    indicatorMode = INDICATOR_FLEX_WIDTH;
                }
            } else {
                indicatorMode = INDICATOR_FIX_WIDTH;
            }
            if (indicatorDrawable != null) {
                indicatorMode = INDICATOR_FIX_WIDTH;
                height = indicatorDrawable.getIntrinsicHeight();
                width = indicatorDrawable.getIntrinsicWidth();
                // The bounds start at 0,0 because onDraw translates the canvas to left and
                // indicatorTop before drawing.
                indicatorDrawable.setBounds(0, 0, width, height);
            }
        }
        a.recycle();
    }

    private void createTitleColors() {
        titleColors = createColorStateList(titleDefColor, titleSelectedColor);
    }

    /*** set def text color ***/
    public void setDefTextColor(int titleDefColor) {
        this.titleDefColor = titleDefColor;
        createTitleColors();
    }

    /**
     * Changes the inner layout's paint directly, so the new colour shows on the strip's next draw.
     */
    public void setIndicatorColor(int color) {
        this.color = color;
        indicatorLinearLayout.paint.setColor(color);
    }


    /*** set select text color ***/
    public void setSelTextColor(int titleSelectedColor) {
        this.titleSelectedColor = titleSelectedColor;
        createTitleColors();
    }

    /*** get tab view by pos ***/
    public TabView getTab(int position) {
        // Only valid for positions whose tab was built as a TabView rather than an
        // adapter-supplied custom view.
        return (TabView) indicatorLinearLayout.getChildAt(position);
    }

    @Override
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        this.mPageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    @Override
    public void setCurrentItem(int position) {
        // Scrolls so the tab before the selected one sits at the left edge, keeping one previous
        // tab visible; position 0 uses the first tab. For example, position 3 scrolls to child 2's
        // left. The position must index an existing tab.
        mCurrentPos = position;
        View select;
        if (position == 0)
            select = indicatorLinearLayout.getChildAt(0);
        else
            select = indicatorLinearLayout.getChildAt(position - 1);
        if (select.getLeft() != getScrollX()) {
            smoothScrollTo(select.getLeft(), 0);
        }
        if (indicatorLinearLayout != null)
            indicatorLinearLayout.setSelectedTab(mCurrentPos);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuild order: drop the old tabs, add new ones, return to the start, then zero
        // tabSpaceWidth so the next adjustTabViewWidth reapplies spaceFill padding (it only acts
        // when the value changes). After that the indicator and selection are reset, layout is
        // requested, and the pager's current page is restored.
        indicatorLinearLayout.removeAllViews();
        addTabs();
        scrollTo(0, 0);
        mCurrentPos = 0;
        tabSpaceWidth = 0;
        indicatorLinearLayout.reset();
        requestLayout();
        restorePos();
    }

    /**
     * Re-selects the pager's page when it differs from the 0 set during the rebuild.
     */
    private void restorePos() {
        if (mViewPager != null && mCurrentPos != mViewPager.getCurrentItem())
            setCurrentItem(mViewPager.getCurrentItem());
    }

    /**
     * Creates one tab per adapter page, in adapter order, so each child index equals its page
     * index.
     */
    private void addTabs() {
        if (mViewPager != null) {
            final PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    Tab tab = TabBuilder.createTab(i, adapter, indicatorLinearLayout);
                    View view = addTab(tab);
                    if (tabSpace > 0) {
                        view.setPadding(tabSpace / 2, 0, tabSpace / 2, 0);
                    }
                }
            }
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Ignored unless both the pager and its adapter are non-null; otherwise the strip listens
        // to the pager and builds its tabs at once.
        if (viewPager != null && viewPager.getAdapter() != null) {
            mViewPager = viewPager;
            mViewPager.addOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        indicatorLinearLayout.updateIndicatorByTabPos(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
        setCurrentItem(position);
        indicatorLinearLayout.setSelectedTab(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
        pagerState = state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tab widths depend on the view width, so both size changes and each measure pass refit
        // them.
        adjustTabViewWidth(w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustTabViewWidth(getMeasuredWidth());
    }

    private boolean isDrag() {
        return isDrag;
    }


    /**
     * Skipped when weights already size the tabs (tabFill without spaceFill) or when tabs keep
     * their natural width (flex mode). visibleCount is a divisor here, so it must be non-zero.
     * Both branches act only when the computed value changes, so repeated measure passes do not
     * keep resetting padding or layout params.
     */
    private void adjustTabViewWidth(int w) {
        if ((!tabFill || spaceFill) && tabWidthMode != TAB_FLEX_MODE) {
            if (spaceFill) {
                // Leftover width after all title text is split into two paddings per visible tab.
                // Example: w=1080, titles totalling 600, visibleCount 4 gives (1080-600)/8 = 60 px
                // per side.
                final int spaceWidth = (w - indicatorLinearLayout.getTotalTabWidth()) / (visibleCount * 2);
                if (tabSpaceWidth != spaceWidth) {
                    for (int i = 0; i < indicatorLinearLayout.getChildCount(); i++) {
                        final View v = indicatorLinearLayout.getChildAt(i);
                        v.setPadding(spaceWidth, 0, spaceWidth, 0);
                    }
                    tabSpaceWidth = spaceWidth;
                }
            } else {
                // Example: w=1080 with visibleCount 4 gives 270 px per tab; a zero width from an
                // unmeasured view is ignored.
                int tabWidth = w / visibleCount;
                if (mTabLayoutWidth != tabWidth && tabWidth > 0) {
                    mTabLayoutWidth = tabWidth;
                    for (int i = 0; i < indicatorLinearLayout.getChildCount(); i++) {
                        final View tab = indicatorLinearLayout.getChildAt(i);
                        ViewGroup.LayoutParams params = tab.getLayoutParams();
                        if (tab != null) {
                            params.width = mTabLayoutWidth;
                            tab.setLayoutParams(params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing or invalid tab. An adapter-supplied custom view is used as is;
     * otherwise a TabView is built.
     */
    private View addTab(final Tab tab) {
        if (tab == null || !tab.isValid())
            return null;
        View tabView = tab.customView;
        if (tabView == null) {
            tabView = new TabView(getContext(), tab);
        }
        // Uses the already computed fixed width if there is one, so tabs added after the first
        // measure match the existing ones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mTabLayoutWidth > 0 ? mTabLayoutWidth : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (!spaceFill && tabFill) {
            params.width = 0;
            params.weight = 1;
        }
        indicatorLinearLayout.addView(tabView, params);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The index is looked up at click time, so it stays correct after tabs are
                // rebuilt.
                final int pos = indicatorLinearLayout.indexOfChild(v);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClickListener(tab, pos);
                }
                // only nearby pages are switched with a smooth scroll
                final int diff = Math.abs(pos - mCurrentPos);
                // Example: going from tab 0 to tab 2 (diff 2) scrolls smoothly, while going to tab
                // 3 switches without animation.
                final boolean update = diff < 3;
                mCurrentPos = pos;
                if (update) {
                    // Tabs only exist after setViewPager, so mViewPager is set here.
                    mViewPager.setCurrentItem(mCurrentPos);
                } else
                    mViewPager.setCurrentItem(mCurrentPos, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return tabView;
    }


    /**
     * Takes effect at the next adjustTabViewWidth, which runs on the next measure or size change.
     */
    public void setVisibleTabCount(int count) {
        this.visibleCount = count;
    }

    public interface OnTabClickListener {
        void onTabClickListener(Tab tab, int pos);
    }


    /*** Tab Item ***/
    public class TabView extends LinearLayout {

        private Tab tab;
        private LayoutInflater layoutInflater;
        private TextView textView;


        public TabView(Context context, Tab tab) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            this.setPadding(0, 0, 0, this.getResources().getDimensionPixelOffset(R.dimen.default_strip_tablayout_padding));
            if (tabBackgroundResourceId != -1) {
                this.setBackgroundResource(tabBackgroundResourceId);
            }
            this.tab = tab;
            layoutInflater = LayoutInflater.from(context);
            update();
        }

        /**
         * Adds the icon only if iconResId is not -1, and the title only if it is non-empty. The
         * Tab's selected flag is carried into the view's selected state.
         */
        private void update() {
            if (tab != null) {
                if (tab.iconResId != -1) {
                    ImageView icon = (ImageView) layoutInflater.inflate(R.layout.strip_tab_item_img, this, false);
                    icon.setImageResource(tab.iconResId);
                    this.addView(icon);
                }

                if (!TextUtils.isEmpty(tab.title)) {
                    textView = (TextView) layoutInflater.inflate(R.layout.strip_tab_item_title, this, false);
                    textView.setText(tab.title);
                    textView.setTextColor(titleColors);
                    if (textBord) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (titleTextSize != 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                    }
                    this.addView(textView);

                }
                if (tab.selected) {
                    setSelected(true);
                }
            }
        }

        /*** get tab text length ***/
        private int getTextLength() {
            return textView == null ? 0 : (int) (textView.getPaint().measureText(textView.getText() + ""));
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            tab.setSelected(selected);
        }

        /*** set tab text ***/
        public void setText(String text) {
            // Needs a tab built with a title, because textView stays null otherwise.
            this.textView.setText(text);
        }
    }

    /*** Indicator Container ***/
    private class IndicatorLinearLayout extends LinearLayout {

        private Paint paint;
        private View currentTabView;

        public IndicatorLinearLayout(Context context) {
            this(context, null);
        }

        public IndicatorLinearLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IndicatorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            final Resources res = context.getResources();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StripPagerTabLayout);
            a.recycle();
            init();
        }

        private void init() {
            this.setGravity(Gravity.CENTER);
            this.setOrientation(LinearLayout.HORIZONTAL);
            // A LinearLayout otherwise skips onDraw, and onDraw is where the indicator is drawn.
            this.setWillNotDraw(false);
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // color has already been read by handleAttrs, because initContent creates this layout
            // after reading attributes.
            paint.setColor(color);
        }

        /*** according tab count to adjust this width *****/
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Raises the layout width to at least one fixed tab width per child. For example, 6
            // tabs at 270 px need 1620 px. The check compares against the last laid-out width and
            // only edits the params, which apply on a later pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = mTabLayoutWidth * getChildCount();
            if (getWidth() < width) {
                getLayoutParams().width = width;
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The indicator is computed from children's left/right edges, so it must be recomputed
            // after they are positioned.
            super.onLayout(changed, l, t, r, b);
            if (getChildCount() > 0) {
                updateIndicator();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The indicator is anchored to the bottom edge: its top is the layout height minus the
            // indicator height.
            if (hideIndicator || getChildCount() <= 0) {
                return;
            }
            int indicatorTop = getHeight() - height;
            if (indicatorDrawable != null) {
                canvas.save();
                canvas.translate(left, indicatorTop);
                indicatorDrawable.draw(canvas);
                canvas.restore();
            } else {
                Rect rect = new Rect();
                rect.set(left, indicatorTop, left + width, getHeight());
                canvas.drawRect(rect, paint);
            }
        }


        /**
         * Returns the indicator to the first tab at rest. Flex width is cleared so it is
         * re-derived from titles, and the first child becomes selected.
         */
        private void reset() {
            selectedPos = 0;
            selectedOffset = 0;
            left = width == 0 ? 0 : indicatorPadding;
            if (indicatorMode == INDICATOR_FLEX_WIDTH) {
                width = 0;
            }
            currentTabView = null;
            if (getChildCount() > 0) {
                setSelectedTab(getChildAt(0));
            }
        }

        private void setSelectedTab(View view) {
            // Toggles selection only when the tab changes, unselecting the previous one first.
            if (currentTabView != view) {
                if (currentTabView != null) {
                    currentTabView.setSelected(false);
                }
                view.setSelected(true);
                currentTabView = view;
            }
        }

        private void setSelectedTab(int pos) {
            final View view = getChildAt(pos);
            setSelectedTab(view);
        }

        /**
         * Stores the pager's scroll position, then recomputes where the indicator sits.
         */
        private void updateIndicatorByTabPos(int position, float positionOffset) {
            selectedPos = position;
            selectedOffset = positionOffset;
            updateIndicator();
        }

        /**
         * Returns early if the indicator is hidden or selectedPos has no child. In flex mode the
         * width is interpolated between this tab's title length and the next one's, for example
         * 100 and 140 at offset 0.5 give 120; the last tab uses its own length. A width still 0
         * (fill mode, or no title) falls back to the tab width minus indicatorPadding on each
         * side, and that value then stays in the field.
         */
        private void updateIndicator() {
            if (hideIndicator || getChildCount() < selectedPos + 1) {
                return;
            }
            View current = getChildAt(selectedPos);
            int extra = 0;
            if (indicatorMode == INDICATOR_FLEX_WIDTH) {
                int indicatorW;
                if (selectedPos != getChildCount() - 1) {
                    View next = getChildAt(selectedPos + 1);
                    if (current instanceof TabView) {
                        indicatorW = getIndicatorLengthFromTabTitle(current);
                        int nextW = getIndicatorLengthFromTabTitle(next);
                        width = (int) (indicatorW + ((nextW - indicatorW) * selectedOffset));
                    }
                } else {
                    indicatorW = getIndicatorLengthFromTabTitle(current);
                    width = indicatorW;
                }
            }
            if (width == 0) {
                extra = indicatorPadding;
                width = current.getRight() - current.getLeft() - extra * 2;
            }
            if (selectedOffset == 0) {
                // At rest, left is the tab's midpoint minus half the indicator width. A tab at 0
                // of width 270 with width 106 gives 135 - 53 = 82.
                final int start = current.getLeft() + current.getMeasuredWidth() / 2;
                left = start - width / 2;
            } else {
                // Mid-scroll, the centred position shifts by half the two tabs' combined width
                // times the offset. Two 270 px tabs, width 106, offset 0.5: 0 + 135 - 53 + 270 *
                // 0.5 = 217.
                View next = getChildAt(selectedPos + 1);
                left = (int) (current.getLeft()
                        + current.getMeasuredWidth() / 2 - width / 2
                        + ((current.getMeasuredWidth() + next.getMeasuredWidth()) / 2 * selectedOffset));
            }
            // Schedules the redraw for the next animation frame.
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * Title text width plus 2dp of margin, for example 100 px text at density 3 gives 106. It
         * is 0 for an untitled tab or a non-TabView, which makes updateIndicator fall back to the
         * tab width.
         */
        private int getIndicatorLengthFromTabTitle(View view) {
            if (view instanceof TabView) {
                TabView tabView = (TabView) view;
                int textLength = tabView.getTextLength();
                final int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, INDICATOR_EXTRA_DISTANCE,
                        getResources().getDisplayMetrics());
                return textLength == 0 ? 0 : textLength + padding;
            }
            return 0;
        }

        /**
         * Sum of the title text widths only, excluding padding; used by spaceFill to find the
         * leftover width.
         */
        public int getTotalTabWidth() {
            int width = 0;
            for (int i = 0; i < getChildCount(); i++) {
                width += getTab(i).getTextLength();
            }
            return width;
        }
    }

    /**
     * Carries only the superclass state; the Parcel constructor and CREATOR let the framework
     * rebuild it.
     */
    private static class SavedState extends BaseSavedState {
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * ColorStateList uses the first entry whose states match, and EMPTY_STATE_SET matches any
     * state. So selected views get selectedColor and every other view gets defaultColor.
     */
    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        final int[][] states = new int[3][];
        final int[] colors = new int[3];
        states[0] = SELECTED_STATE_SET;
        colors[0] = selectedColor;
        states[1] = EMPTY_STATE_SET;
        colors[1] = defaultColor;
        states[2] = PRESSED_ENABLED_SELECTED_STATE_SET;
        colors[2] = selectedColor;
        return new ColorStateList(states, colors);
    }
}
