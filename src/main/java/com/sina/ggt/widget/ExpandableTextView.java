/*
 * Text view that, when its text lays out to more lines than the max-lines limit, shows a cut
 * version ending in an ellipsis, an expand label and an arrow image, and switches to the full text
 * plus a collapse label on click. setText keeps the original text, and internalSetText rebuilds
 * the shown text through getReplaceText from mOriginText, mWidth, mMaxLines and mStatus; onMeasure
 * and onSizeChanged run it again once the content width is known. Drawing skips the normal text
 * layout and paints a StaticLayout cached in mTextLayout, which the nested movement method also
 * uses to map touches to clickable spans. isSpanClick keeps a span tap from also toggling
 * expansion.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nortevio.support.core.utils.DensityUtil;
import com.sina.ggt.R;
import com.sina.ggt.skin.SkinManager;

public class ExpandableTextView extends AppCompatTextView {
    private TextView.BufferType mBufferType;
    /**
     * Content width in pixels; 0 means not yet known, and setText resets it to 0 so the next
     * measure computes it and rebuilds the text.
     */
    private int mWidth;
    /**
     * Collapsed line limit, taken once from the view's max lines and put back by setText after
     * expanding has raised the limit to Integer.MAX_VALUE.
     */
    private int mMaxLines;
    private CharSequence mOriginText;
    /**
     * Layout that onDraw paints and that touch handling uses to find the character under a finger.
     */
    private Layout mTextLayout;
    private int mStatus = SHRINK;
    private Context context;

    /**
     * Set by the movement method when a touch lands on a clickable span, so performClick skips the
     * expand or collapse toggle.
     */
    private boolean isSpanClick;

    private static final String ELLIPSE = "... ";
    private static final String SHRINK_TXT = " 收起  ";
    private static final int EXPAND = 0;
    private static final int SHRINK = 1;
    private static final String TAG = "Expand";
    /**
     * Five characters long, the same as SHRINK_TXT, so coloring the last EXPAND_TXT.length()
     * characters covers whichever label ends the text.
     */
    private static String EXPAND_TXT = "展开   ";
    private static final String SHRINK_EXTRA = ELLIPSE + EXPAND_TXT;
    private static final String SPACE = " ";

    private boolean enableExpand = true;

    /**
     * Arrow image width and height in pixels, index 0 and 1.
     */
    private int[] arrowSize = new int[2];

    private static class MyLinkMovementMethod extends LinkMovementMethod{
        private static MyLinkMovementMethod myLinkMovementMethod;

        public static LinkMovementMethod getInstance() {
            if (myLinkMovementMethod == null) {
                myLinkMovementMethod = new MyLinkMovementMethod();
            }
            return myLinkMovementMethod;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_MOVE) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = null;
                // The cached layout is the one drawn on screen, so its offsets match what the user
                // touched; getLayout is only the fallback.
                if (widget instanceof ExpandableTextView) {
                    layout = ((ExpandableTextView) widget).mTextLayout;
                }

                if (layout == null) {
                    layout = widget.getLayout();
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // DOWN paints a gray background and selects the span, UP runs its click and clears
                // both, and MOVE clears them; in all three the event is consumed.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                        buffer.setSpan(new BackgroundColorSpan(0x00000000), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.removeSelection(buffer);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        buffer.setSpan(new BackgroundColorSpan(0xff888888), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        buffer.setSpan(new BackgroundColorSpan(0x00000000), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.removeSelection(buffer);
                    }
                    if (widget instanceof ExpandableTextView) {
                        ((ExpandableTextView) widget).isSpanClick = true;
                    }
                    return true;
                } else {
                    // A touch with no span under it clears any selection left by an earlier press
                    // and goes on to the default handling.
                    Selection.removeSelection(buffer);
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        //  arrow icon width and height
        arrowSize[0] = (int) DensityUtil.dip2px(getResources(), 18);
        arrowSize[1] = (int) DensityUtil.dip2px(getResources(), 12);
        setMovementMethod(MyLinkMovementMethod.getInstance());
        // Field initializers run after the super constructor, so enableExpand was still false
        // while XML text was set and that text went straight to super.setText; it is picked up
        // here as the original text.
        mOriginText = getText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure after setText, while the width is unknown, computes the width and
        // cuts the text.
        if (mWidth == 0) {
            mWidth = Math.max(0, getMeasuredWidth() - getTotalPaddingLeft() - getTotalPaddingRight());
            if (enableExpand && mWidth > 0) {
                internalSetText();
            }
        }

        // make sure the measured height fits the replaced text
        if (enableExpand && getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            int height = fixHeight();
            // The height is only ever raised to fit the replaced text, never lowered.
            if (height > getMeasuredHeight()) {
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cut depends on the width, so a new width after the first layout cuts the text again.
        if (enableExpand && oldw > 0 && w != oldw) {
            mWidth = Math.max(0, w - getTotalPaddingLeft() - getTotalPaddingRight());
            internalSetText();
        }
    }

    private int fixHeight() {
        // Height of the cached layout for the text now shown, plus the top and bottom compound
        // padding, but at least the suggested minimum height.
        return Math.max(getTextLayout(getText()).getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom(),
                getSuggestedMinimumHeight());
    }

    StockClickListener stockClickListener;

    public void setStockClickListener(StockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /**
     * Callback for a clicked stock.
     */
    public interface StockClickListener {
        void onStockClick(String stockName);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!enableExpand) {
            superSetText(text, type);
        } else {
            // The collapsed state is restored only when the text actually changes; setting equal
            // text keeps the current expanded or collapsed state.
            if (mOriginText != null && !mOriginText.equals(text)) {
                mStatus = SHRINK;
            }
            mOriginText = text;
            mBufferType = type;
            // While mWidth is 0, getReplaceText returns the original text uncut, so the real cut
            // waits for onMeasure.
            mWidth = 0;

            if (mMaxLines > 0) {
                setMaxLines(mMaxLines);
            }
            internalSetText();
        }
    }

    private void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public boolean isEnableExpand() {
        return enableExpand;
    }

    public void setEnableExpand(boolean expand) {
        this.enableExpand = expand;
        if (!expand) {
            // Disabling lifts the line limit, and enabling again does not restore it.
            setMaxLines(Integer.MAX_VALUE);
        }
    }

    private void internalSetText() {
        // Calls super directly so the override does not replace mOriginText with the cut text.
        super.setText(getReplaceText(), mBufferType);
        if (getScrollY() != 0) {
            scrollTo(0, 0);
        }
    }

    private CharSequence getReplaceText() {
        CharSequence displayText = null;
        if (mOriginText == null) {
            return null;
        }
        int maxLines = TextViewCompat.getMaxLines(this);
        if (mMaxLines <= 0) {
            mMaxLines = maxLines;
        }

        // Full text laid out at the content width, used only to count lines and find where the cut
        // lines start and end.
        Layout layout = new StaticLayout(mOriginText, getPaint(), mWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f
                , false);
        int totalLine = layout.getLineCount();
        // Example: with mMaxLines 3 and text that lays out to 5 lines, the collapsed or expanded
        // version is built; with 3 lines or fewer the text is shown as is.
        if (mWidth > 0 && totalLine > mMaxLines) {
            if (mStatus == EXPAND) {
                displayText = generateExpandText(maxLines, layout);
            } else {
                displayText = generateShrinkText(layout);
            }
        } else {
            displayText = mOriginText;
        }
        return displayText;
    }

    private CharSequence generateShrinkText(final Layout layout) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(mOriginText);
        try {
            String extra = SHRINK_EXTRA;
            int index = layout.getLineStart(mMaxLines - 1);
            final int endIndex = layout.getLineEnd(mMaxLines - 1);
            float extraWidth = getPaint().measureText(extra);
            // Space to free on that line: the label's width plus the arrow's width.
            float endLineWidth = extraWidth + arrowSize[0];

            float lastLineWidth = getPaint().measureText(mOriginText, index, endIndex);
            if (lastLineWidth > endLineWidth) {
                //  cut the end of the last line until extra and the arrow fit
                int c = endIndex;
                // Walks c back from the line end until the removed tail is at least as wide as the
                // label plus the arrow, e.g. at least 60px when endLineWidth is 60.
                while (getPaint().measureText(mOriginText, c, endIndex) < endLineWidth) {
                    c--;
                }
                ssb.replace(c, ssb.length(), extra);
            } else {
                //  last line is too short, replace it entirely
                ssb.replace(index, ssb.length(), extra);
            }
            // Pads with spaces before the label so the label and arrow end near the right edge.
            fixShrinkEndSpace(ssb, index);

            // The listener is replaced on every rebuild so a click always switches to the other
            // state.
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setMaxLines(Integer.MAX_VALUE);
                    mStatus = EXPAND;
                    internalSetText();
                }
            });
            ssb.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.expend_color)), ssb.length() - EXPAND_TXT.length(),
                    ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            VerticalImageSpan imageSpan = new VerticalImageSpan(context, R.mipmap.real_time_up);
            imageSpan.setHeight(arrowSize[1]);
            imageSpan.setWidth(arrowSize[0]);
            // The arrow replaces the last three characters, which are the trailing spaces of
            // EXPAND_TXT.
            ssb.setSpan(imageSpan, ssb.length()-3, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        return ssb;
    }

    private CharSequence generateExpandText(final int maxLines, final Layout layout) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(mOriginText);
        // Pads the last line so the collapse label and arrow end at the right edge, on a new line
        // if they do not fit.
        fillExpandSpace(ssb, layout);
        ssb.append(SHRINK_TXT);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setMaxLines(maxLines);
                mStatus = SHRINK;
                internalSetText();
            }
        });
        ssb.setSpan(new ForegroundColorSpan(SkinManager.getInstance()
                        .getColor(R.color.expend_color)
                ), ssb.length() - EXPAND_TXT.length(),
                ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        VerticalImageSpan imageSpan = new VerticalImageSpan(context, R.mipmap.real_time_down);
        imageSpan.setHeight(arrowSize[1]);
        imageSpan.setWidth(arrowSize[0]);
        // The arrow replaces the two trailing spaces of SHRINK_TXT.
        ssb.setSpan(imageSpan, ssb.length()-2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void fillExpandSpace(SpannableStringBuilder ssb, Layout layout) {

        try {
            int paddingWidth = 0;
            // Adding 0.5f before the int cast rounds widths to the nearest pixel.
            int spaceWidth = (int) (getPaint().measureText(SPACE) + 0.5f);
            int textWidth = (int) (getPaint().measureText(SHRINK_TXT) + 0.5f);
            int imageWidth = arrowSize[0];
            int reserved = textWidth + imageWidth;
            int index = layout.getLineStart(layout.getLineCount() - 1);
            int w = (int) (getPaint().measureText(ssb.subSequence(index, ssb.length()).toString()) + 0.5f);
            // Example: mWidth 300 and reserved 80 with a 250px last line gives 250 > 220, so a new
            // line starts and padding counts from 80 alone.
            if (w > mWidth - reserved) {
                ssb.append("\n");
            } else {
                paddingWidth = w;
            }
            paddingWidth += reserved;
            // Adds spaces while one more still fits within mWidth.
            while (mWidth > paddingWidth + spaceWidth) {
                ssb.append(SPACE);
                paddingWidth += spaceWidth;
            }
        } catch (Exception e) {

        }
    }

    private Layout getTextLayout(CharSequence text) {

        // Uses the current laid-out width when there is one, otherwise the width from measuring.
        int width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        if (width > 0) {
            mWidth = width;
        }

        // Reuses the cached layout while its text and width equal the requested ones.
        if (mTextLayout != null) {
            CharSequence tmp = mTextLayout.getText();
            // Reuses the cached layout while its text and width equal the requested ones.
            if (tmp != null && tmp.equals(text) && mTextLayout.getWidth() == mWidth) {
                return mTextLayout;
            }
        }

        Layout layout = null;
        // Sets the paint color from the skin before building, since this layout, not the view's
        // own text color, decides how the text is drawn.
        getPaint().setColor(SkinManager.getInstance().getColor(R.color.expend_text_color));
        layout = new StaticLayout(text, getPaint(), mWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        mTextLayout = layout;
        return mTextLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!enableExpand) {
            super.onDraw(canvas);
        } else {
            CharSequence text = getText();
            // Empty or null text draws nothing at all.
            if (text == null || text.length() == 0) {
                return;
            }
            canvas.save();
            // Moves to the content origin, the same padding that the movement method subtracts
            // from touch coordinates.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getTextLayout(text).draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean performClick() {
        // A tap already handled by a span is reported as handled without running the expand or
        // collapse listener.
        if (isSpanClick) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared on every event so only a span hit during this gesture blocks performClick.
        isSpanClick = false;
        setMovementMethod(MyLinkMovementMethod.getInstance());
        return super.onTouchEvent(event);
    }

    private void fixShrinkEndSpace(SpannableStringBuilder ssb, int index) {
        try {
            int spaceWidth = (int) (getPaint().measureText(SPACE) + 0.5F);
            // Width from the start of the last shown line to the end of the text, plus the arrow.
            int totalWidth = (int) (getPaint().measureText(ssb, index, ssb.length()) + 0.5F) + arrowSize[0];
            while (mWidth - totalWidth > spaceWidth) {
                // Spaces go in just before the label so the label stays last, until less than one
                // space of room is left.
                ssb.insert(ssb.length() - EXPAND_TXT.length(), SPACE);
                totalWidth = (int)(getPaint().measureText(ssb, index, ssb.length()) + 0.5F) + arrowSize[0];
            }
        } catch (Exception e) {

        }
    }
}
