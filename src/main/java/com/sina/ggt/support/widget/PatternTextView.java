/*
 * Shows a block of text in which inline markup becomes styled, clickable parts, with an optional
 * expand/collapse button below it. setContentText removes tabs, line breaks and angle-bracket
 * tags, then runs the text through a fixed chain of stages: [label](url) links, **highlight**
 * runs, :name: emoji images, and the pipe-delimited markers @|x|y|@ and #|x|y|#. Each stage either
 * adds spans in place or builds a new SpannableStringBuilder from pieces of the old one, and
 * appending those pieces copies the earlier spans along with them. Link and marker spans call back
 * through HttpClickListener and StockClickListener. When toggle is on, the line count is checked
 * once a layout exists, to decide whether the button shows.
 */
package com.sina.ggt.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.ytxemotionkeyboard.util.EmotionUtils;
import com.google.common.base.Strings;
import com.sina.ggt.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc: 文本自动区分url、**、emoji
 */
public class PatternTextView extends LinearLayout {

    /**
     * Both children are inflated from the same layout. The content view holds the processed text,
     * and the toggle view sits below it as the expand/collapse button.
     */
    private TextView contentTextView, toggleTextView;
    /**
     * Each flag skips one stage of setContentText; noCheckStock skips both marker stages. The
     * flags are read only while setContentText runs, so changing one does not reprocess text
     * already shown.
     */
    private boolean noCheckHttp = false, noCheckAttention = false, noCheckEmoji = false, noCheckStock = false;

    private ColorStateList textColor = null;
    private CharSequence text = "";
    /**
     * -1 leaves the TextView's own spacing, because initDefaultView applies this pair only when
     * mSpacingAdd is positive.
     */
    private float mSpacingAdd = -1, mSpacingMult = 1.0f;
    /**
     * Held in pixels, since it is applied with COMPLEX_UNIT_PX; 15 is the fallback when the
     * attribute is absent.
     */
    private int textSize = 15;
    /**
     * A positive value limits the collapsed content. It reaches the content view only through
     * setToggle and resetToggleViewState, and each applies it only while toggle is on. Zero or
     * less keeps the button hidden.
     */
    private int maxLines = -1;
    private int maxWidth = -1;

    private boolean isBold = false;
    private boolean isSingleLine = false;
    /**
     * When true, setContentText checks whether the text overflows maxLines once a layout exists,
     * and shows the button if it does.
     */
    private boolean toggle;

    /**
     * Both listeners are read when a span is clicked, not when it is built, so a listener set
     * after setContentText still gets clicks; while null, clicks are dropped.
     */
    StockClickListener stockClickListener;
    HttpClickListener httpClickListener;

    public PatternTextView(Context context) {
        this(context, null);
    }

    public PatternTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PatternTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the generated PatternTextView styleable array, so
        // each raw index must match that array's order; an absent attribute falls back to the
        // value passed as default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PatternTextView);
        textColor = array.getColorStateList(6);
        // This is null when the attribute is absent; the TextUtils.isEmpty check in
        // initDefaultView covers that case.
        text = array.getText(5);
        mSpacingAdd = array.getDimensionPixelSize(2, (int) mSpacingAdd);
        textSize = array.getDimensionPixelSize(7, textSize);
        maxLines = array.getInt(3, -1);
        toggle = array.getBoolean(8, false);
        isBold = array.getBoolean(0, false);
        maxWidth = array.getDimensionPixelSize(4, -1);
        isSingleLine = array.getBoolean(1, false);
        array.recycle();

        // This runs after the fields are read, because initDefaultView copies them onto the new
        // content view.
        initView();
    }

    /**
     * layout
     */
    private void initView() {
        // The vertical orientation together with the add order places the button under the text.
        setOrientation(VERTICAL);
        contentTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_pattern, this, false);
        toggleTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_pattern, this, false);
        addView(contentTextView);
        addView(toggleTextView);

        // The content spans the width; the toggle button wraps its label.
        LayoutParams layoutParamsWW = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParamsWF = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentTextView.setLayoutParams(layoutParamsWW);
        toggleTextView.setLayoutParams(layoutParamsWF);
        initDefaultView();
        // The button stays hidden until checkContentTextViewLines finds overflow.
        toggleTextView.setVisibility(GONE);
        toggleTextView.setCompoundDrawablePadding(1);
        toggleTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current state is read from the button label, so the label text must stay
                // exactly "展开" or "收起". Collapsing restores maxLines.
                if (toggleTextView.getText().toString().equals("展开")) {
                    contentTextView.setMaxLines(Integer.MAX_VALUE);
                    toggleTextView.setText("收起");
                    toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.ggt_ic_optional_fold), null);
                } else {
                    contentTextView.setMaxLines(maxLines);
                    toggleTextView.setText("展开");
                    toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.ggt_ic_optional_spread), null);
                }
            }
        });
    }

    /**
     * Copies the constructor's attribute values onto the content view; the button's own styling is
     * set in resetToggleViewState.
     */
    private void initDefaultView() {
        // 设置默认参数
        if (textColor != null && contentTextView != null)
            contentTextView.setTextColor(textColor);
        if (!TextUtils.isEmpty(text) && contentTextView != null)
            contentTextView.setText(text);
        if (mSpacingAdd > 0 && contentTextView != null)
            contentTextView.setLineSpacing(mSpacingAdd, mSpacingMult);
        if (contentTextView != null)
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (isBold && contentTextView != null && contentTextView.getPaint() != null)
            contentTextView.getPaint().setFakeBoldText(true);

        if (maxWidth > 0 && contentTextView != null)
            contentTextView.setMaxWidth(maxWidth);
        if (isSingleLine && contentTextView != null) {
            contentTextView.setSingleLine(true);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (toggle)
            setToggle(true);
        // END ellipsizing is set in every configuration, not only single-line. With maxLines in
        // force, the truncated last line then reports an ellipsis count, which
        // checkContentTextViewLines relies on to detect overflow.
        contentTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Stage order matters. The link stage runs first on the plain string and drops each (url) part
     * from the shown text, so colons inside URLs never pair up as :name: emoji markers, and every
     * later stage works on a builder that already carries the link spans.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setContentText(String content) {
        if (contentTextView == null || toggleTextView == null) return;
        // Null or empty content shows a single space and hides the button, after resetting its
        // label.
        if(Strings.isNullOrEmpty(content)){
            contentTextView.setText(" ");
            this.resetToggleViewState();
            toggleTextView.setVisibility(GONE);
        }else{
            this.resetToggleViewState();
            // Example: "a\tb<br>c" becomes "abc". Any run from a < to the next > is removed,
            // including one in plain text.
            String str = content.replaceAll("[\\t\\n\\r]", "").replaceAll("<[^>]+>", "");
            SpannableStringBuilder ssb = checkForHttp(str);
            ssb = checkForAttention(ssb);
            ssb = checkForEmoji(ssb);
            ssb = checkForStockName(ssb);
            ssb = checkForStockCode(ssb);
            // LinkMovementMethod selects a span while it is pressed; a transparent highlight color
            // keeps that selection from showing.
            contentTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // The touch listener sees events before the TextView does. It consumes touches on
            // clickable spans and fires their click on ACTION_UP, and passes every other touch on
            // to the TextView and its movement method.
            contentTextView.setOnTouchListener(new LinkMovementMethodOverride());
            contentTextView.setText(ssb);
            // With no layout yet, a one-shot pre-draw listener sets an 18dp minimum height and
            // then removes itself. It returns true so that frame still draws.
            if (contentTextView.getLayout() == null) {
                contentTextView.getViewTreeObserver()
                        .addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {

                                    @Override
                                    public boolean onPreDraw() {
                                        contentTextView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics()));
                                        contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        return true;
                                    }
                                });
            }

            // Line counts mean nothing until a layout exists, so the overflow check waits for the
            // next pre-draw when there is none.
            if (toggle) {
                if (contentTextView.getLayout() == null) {
                    contentTextView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    checkContentTextViewLines();
                                    contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    return true;
                                }
                            });
                } else {
                    checkContentTextViewLines();
                }
            }
        }
    }

    /**
     * Example: maxLines 3 and text that wraps to five lines. An ellipsizing layout can report just
     * 3 lines, so lineCount <= maxLines holds, but the last line's ellipsis count is above 0 and
     * the button shows. Text that fits in 2 lines with no ellipsis hides it.
     */
    private void checkContentTextViewLines() {
        Layout layout = contentTextView.getLayout();
        int lineCount = contentTextView.getLineCount();
        if (maxLines <= 0 || (lineCount <= maxLines
                && (layout == null || lineCount == 0 || layout.getEllipsisCount(lineCount - 1) == 0))) {
            if (toggleTextView.getVisibility() != View.GONE)
                toggleTextView.setVisibility(View.GONE);
        } else {
            if (toggleTextView.getVisibility() != View.VISIBLE)
                toggleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setNoCheckHttp(boolean noCheckHttp) {
        this.noCheckHttp = noCheckHttp;
    }

    public void setNoCheckAttention(boolean noCheckAttention) {
        this.noCheckAttention = noCheckAttention;
    }

    public void setNoCheckEmoji(boolean noCheckEmoji) {
        this.noCheckEmoji = noCheckEmoji;
    }

    public void setNoCheckStock(boolean noCheckStock) {
        this.noCheckStock = noCheckStock;
    }

    /**
     * Turning toggle on applies maxLines to the content at once. Turning it off leaves any limit
     * already set in place. Text already shown is not rechecked until the next setContentText.
     */
    public void setToggle(boolean toggle) {
        this.toggle = toggle;
        if (toggle && maxLines > 0 && contentTextView != null) {
            contentTextView.setMaxLines(maxLines);
        }
    }

    public void setTextColor(int color) {
        if (contentTextView != null)
            contentTextView.setTextColor(color);
    }

    private SpannableStringBuilder checkForHttp(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (noCheckHttp) {
            ssb = ssb.append(str);
            return ssb;
        }

        String regex = "(?:\\[(.*?)\\]\\((.*?)\\))";
        Matcher matcherRemindMan = Pattern.compile(regex).matcher(str);
        ArrayList<Integer> startRemindManIndex = new ArrayList<>();
        ArrayList<Integer> endRemindManIndex = new ArrayList<>();
        ArrayList<Integer> middleRemindManIndex = new ArrayList<>();
        initIndexList(matcherRemindMan, startRemindManIndex, endRemindManIndex, false);
        // 计算http的后半段的起始index
        calculateHttpMiddleIndex(str, startRemindManIndex, endRemindManIndex, middleRemindManIndex);
        // With no link, the string is copied through unchanged.
        if (startRemindManIndex.size() == 0) {
            ssb.append(str);
        } else {
            checkForHttpHighLight(str, startRemindManIndex, endRemindManIndex, middleRemindManIndex, ssb);
        }
        return ssb;
    }

    /**
     * The pattern matches **...** runs with no * inside. initIndexList runs with check on, so only
     * matches longer than 5 characters count: "**a**" stays literal, while "**ab**" becomes a
     * highlighted "ab". With no qualifying match, the input builder is returned as it is.
     */
    private SpannableStringBuilder checkForAttention(SpannableStringBuilder ssb) {
        if (noCheckAttention) {
            return ssb;
        }
        String regex = "\\*\\*[^*]*\\*\\*";
        Matcher matcherAttention = Pattern.compile(regex).matcher(ssb);
        ArrayList<Integer> startAttentionIndex = new ArrayList<>();
        ArrayList<Integer> endAttentionIndex = new ArrayList<>();
        initIndexList(matcherAttention, startAttentionIndex, endAttentionIndex, true);
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (startAttentionIndex.size() != 0) {
            checkForAttentionHighLight(ssb, startAttentionIndex, endAttentionIndex, result);
            ssb = result;
        }
        return ssb;
    }

    /**
     * Unlike the other stages, this one marks ranges in place. The :name: text stays in the
     * builder beneath its image, so offsets seen by later stages do not change. No colon may sit
     * between the delimiters, so ":a::b:" gives ":a:" and ":b:".
     */
    private SpannableStringBuilder checkForEmoji(SpannableStringBuilder ssb) {
        if (noCheckEmoji) {
            return ssb;
        }
        String str = ssb.toString();
        String regex = "[\\:]{1}[^:]+[\\:]{1}";
        Matcher matcherAttention = Pattern.compile(regex).matcher(str);
        ArrayList<Integer> startAttentionIndex = new ArrayList<>();
        ArrayList<Integer> endAttentionIndex = new ArrayList<>();
        initIndexList(matcherAttention, startAttentionIndex, endAttentionIndex, false);
        if (startAttentionIndex.size() != 0) {
            checkForEmojiReplace(startAttentionIndex, endAttentionIndex, ssb);
        }
        return ssb;
    }

    /**
     * Uses the separator found by calculateStockMiddleIndex to split each match into a shown field
     * and a reported field, then rebuilds the text. With no match, the input builder is returned
     * as it is.
     */
    private SpannableStringBuilder checkForStockName(SpannableStringBuilder ssb) {
        if (noCheckStock) {
            return ssb;
        }
        String regex = "\\@\\|([^\\|]+)\\|([^\\|]+)\\|\\@";//等同于@|([^|]+)|([^|]+)|@
        Matcher matcherAttention = Pattern.compile(regex).matcher(ssb);
        ArrayList<Integer> startAttentionIndex = new ArrayList<>();
        ArrayList<Integer> endAttentionIndex = new ArrayList<>();
        ArrayList<Integer> separatorIndex = new ArrayList<>();
        initIndexList(matcherAttention, startAttentionIndex, endAttentionIndex, false);
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (startAttentionIndex.size() != 0) {
            calculateStockMiddleIndex(ssb, startAttentionIndex, endAttentionIndex, separatorIndex);//@|和股票之间的另一个'|'符号的index
            checkForStockNameLight(ssb, startAttentionIndex, endAttentionIndex, separatorIndex, result);
            ssb = result;
        }
        return ssb;
    }

    /**
     * Runs on the output of the @ stage, so both marker kinds can appear in one text.
     */
    private SpannableStringBuilder checkForStockCode(SpannableStringBuilder ssb) {
        if (noCheckStock) {
            return ssb;
        }
        String regex = "\\#\\|([^\\|]+)\\|([^\\|]+)\\|\\#";
        Matcher matcherAttention = Pattern.compile(regex).matcher(ssb);
        ArrayList<Integer> startAttentionIndex = new ArrayList<>();
        ArrayList<Integer> endAttentionIndex = new ArrayList<>();
        ArrayList<Integer> separatorIndex = new ArrayList<>();
        initIndexList(matcherAttention, startAttentionIndex, endAttentionIndex, false);
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (startAttentionIndex.size() != 0) {
            calculateStockMiddleIndex(ssb, startAttentionIndex, endAttentionIndex, separatorIndex);
            checkForStockCodeLight(ssb, startAttentionIndex, endAttentionIndex, separatorIndex, result);
            ssb = result;
        }
        return ssb;
    }

    /**
     * Rebuilds ssb piece by piece: the text before the first match, then for each match its shown
     * part plus the gap up to the next match, and after the last match the rest of the string.
     * startEat is the builder length before a piece is appended, which maps positions in str to
     * positions in ssb.
     */
    private void checkForHttpHighLight(String str, ArrayList<Integer> startHttp, ArrayList<Integer> endHttp,
                                       ArrayList<Integer> middleHttpIndex, SpannableStringBuilder ssb) {
        String judge;
        for (int i = 0; i < startHttp.size(); i++) {
            final Integer start = startHttp.get(i);
            final Integer middle = middleHttpIndex.get(i);
            final Integer end = endHttp.get(i);

            if (i == 0) {
                ssb.append(str.substring(0, start));
            }
            int startEat = ssb.length();//加进去前的长度
            judge = str.substring(start, middle);
            ssb.append(judge);
            // The span ends at startEat + (middle - start), the length of the shown "[label" part.
            // The url is the text between "](" and the closing ")".
            ssb.setSpan(new Clickable(new HttpItemClickListener(str.substring(middle + 2,
                            end - 1))),
                    startEat, middle + startEat - start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The icon covers only the first shown character, the "[", so it is drawn in place of
            // the bracket.
            ssb.setSpan(new CenterImageSpan(getContext(), R.mipmap.link_text), startEat, startEat + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (i + 1 < startHttp.size()) {
                judge = str.substring(end, startHttp.get(i + 1));
                ssb.append(judge);
            }
            if (i == startHttp.size() - 1) {
                judge = str.substring(end, str.length());
                ssb.append(judge);
            }
        }
    }

    private void checkForStockNameLight(
            SpannableStringBuilder ss, ArrayList<Integer> startHttp, ArrayList<Integer> endHttp,
            ArrayList<Integer> middleHttpIndex, SpannableStringBuilder ssb) {
        CharSequence judge;
        for (int i = 0; i < startHttp.size(); i++) {
            final Integer start = startHttp.get(i);
            final Integer middle = middleHttpIndex.get(i);
            final Integer end = endHttp.get(i);
            if (i == 0) {
                ssb.append(ss.subSequence(0, start));
            }
            int startEat = ssb.length();//加进去前的长度
            judge = ss.subSequence(start + 2, middle);
            ssb.append(judge);
            // middle + 1 to end - 2 is the second field, lying between the separator and the
            // closing "|@".
            ssb.setSpan(new Clickable(new StockItemClickListener(ss.subSequence(middle + 1, end - 2).toString())),
                    startEat, middle + startEat - (start + 2), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (i + 1 < startHttp.size()) {
                judge = ss.subSequence(end, startHttp.get(i + 1));
                ssb.append(judge);
            }
            if (i == startHttp.size() - 1) {
                judge = ss.subSequence(end, ss.length());
                ssb.append(judge);
            }
        }

    }

    /**
     * Example: "#|ab1234|xyz|#" at 0 has its separator at 8. It shows "1234", because start + 4
     * skips "#|" and the field's first two characters; clicks report the whole first field,
     * "ab1234". The second field is dropped.
     */
    private void checkForStockCodeLight(
            SpannableStringBuilder ss, ArrayList<Integer> startHttp, ArrayList<Integer> endHttp,
            ArrayList<Integer> middleHttpIndex, SpannableStringBuilder ssb) {
        CharSequence judge;
        for (int i = 0; i < startHttp.size(); i++) {
            final Integer start = startHttp.get(i);
            final Integer middle = middleHttpIndex.get(i);
            final Integer end = endHttp.get(i);
            if (i == 0) {
                ssb.append(ss.subSequence(0, start));
            }
            int startEat = ssb.length();//加进去前的长度
            // Display starts two characters into the first field, so that field is expected to
            // hold at least two characters.
            judge = ss.subSequence(start + 4, middle);
            ssb.append(judge);
            ssb.setSpan(new Clickable(new StockItemClickListener(ss.subSequence(start + 2, middle).toString())),
                    startEat, middle + startEat - (start + 4), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (i + 1 < startHttp.size()) {
                judge = ss.subSequence(end, startHttp.get(i + 1));
                ssb.append(judge);
            }
            if (i == startHttp.size() - 1) {
                judge = ss.subSequence(end, ss.length());
                ssb.append(judge);
            }
        }
    }

    /**
     * Uses the same rebuild scheme as the link stage. Each shown run drops two asterisks on each
     * side. Example: "x**ab**y" matches 1..7 and becomes "xaby", colored over 1..3.
     */
    private void checkForAttentionHighLight(SpannableStringBuilder ss, ArrayList<Integer> startHttp, ArrayList<Integer> endHttp, SpannableStringBuilder ssb) {
        CharSequence judge;
        for (int i = 0; i < startHttp.size(); i++) {
            final Integer start = startHttp.get(i);
            final Integer end = endHttp.get(i);
            if (i == 0) {
                ssb.append(ss.subSequence(0, start));
            }
            int startEat = ssb.length();//加进去前的长度
            judge = ss.subSequence(start + 2, end - 2);
            ssb.append(judge);
            ssb.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.professor_high_light_color)),
                    startEat, end - 2 + startEat - (start + 2),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (i + 1 < startHttp.size()) {
                judge = ss.subSequence(end, startHttp.get(i + 1));
                ssb.append(judge);
            }
            if (i == startHttp.size() - 1) {
                judge = ss.subSequence(end, ss.length());
                ssb.append(judge);
            }
        }
    }

    /**
     * Looks up each :name:, colons included. A result of -1 leaves the text as typed, so a pair
     * such as ":30 and 13:" that names no image stays visible.
     */
    private void checkForEmojiReplace(ArrayList<Integer> startAttentionIndex, ArrayList<Integer> endAttentionIndex, SpannableStringBuilder ssb) {
        for (int i = 0; i < startAttentionIndex.size(); i++) {
            final Integer start = startAttentionIndex.get(i);
            final Integer end = endAttentionIndex.get(i);
            int id = EmotionUtils.getImgByName(1, ssb.subSequence(start, end).toString());
            if (id != -1) {
                // The cast applies before the multiply, then integer division: 15px text gives
                // 15*13/10 = 19px square images. The size comes from the content view's text size
                // at this moment, so setTextSize must come before setContentText for emoji to
                // match.
                int emojiSize = (int) contentTextView.getTextSize() * 13 / 10;
                Bitmap emoji = BitmapFactory.decodeResource(getResources(), id);
                emoji = Bitmap.createScaledBitmap(emoji, emojiSize, emojiSize, true);
                // The ImageSpan covers the whole :name: range and draws the bitmap in place of
                // those characters.
                ssb.setSpan(
                        new ImageSpan(getContext(), emoji),
                        start, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Fills start and end with the bounds of each match in find order, so the two lists stay
     * parallel, ascending and non-overlapping. With check on, matches of 5 characters or fewer are
     * dropped.
     */
    private void initIndexList(Matcher matcher, ArrayList<Integer> start, ArrayList<Integer> end, boolean check) {
        while (matcher.find()) {
            int startInt = matcher.start();
            int endInt = matcher.end();

            if (check) {
                if ((endInt - startInt) > 5) {
                    start.add(startInt);
                    end.add(endInt);
                }
            } else {
                start.add(startInt);
                end.add(endInt);
            }
        }
    }

    /**
     * Adds the absolute index of the last "](" in each match, one entry per start index. Example:
     * "[a](u)" matching at 10 gives 12.
     */
    private void calculateHttpMiddleIndex(String str, ArrayList<Integer> start, ArrayList<Integer> end,
                                          ArrayList<Integer> middle) {
        if (start.size() == 0 || end.size() == 0) {
            return;
        }
        for (int i = 0; i < start.size(); i++) {
            //  中间的偏移index
            int subIndex = str.substring(start.get(i), end.get(i)).lastIndexOf("](");
            int middleInt = start.get(i) + subIndex;
            middle.add(middleInt);
        }
    }

    /**
     * 计算股票第二个"|"符号的index
     */
    private void calculateStockMiddleIndex(SpannableStringBuilder ssb, ArrayList<Integer> start, ArrayList<Integer> end, ArrayList<Integer> middle) {
        if (start.size() == 0 || end.size() == 0) {
            return;
        }
        for (int i = 0; i < start.size(); i++) {
            //  中间的偏移index
            CharSequence str = ssb.subSequence(start.get(i), end.get(i));
            int subIndex = str.toString().indexOf("|", 2);//从开头的"@|"之后查找，所以第一个出现的就是想要的index
            // Example: "@|abc|123|@" starting at 20 gives 5 inside the match, so middle is 25.
            int middleInt = start.get(i) + subIndex;
            middle.add(middleInt);
        }
    }

    /**
     * Changes only the content view; emoji images already built keep their size.
     */
    public void setTextSize(int unit, int size) {
        if (contentTextView != null)
            contentTextView.setTextSize(unit, size);
    }

    /**
     * mult is an int here, so no fractional multiplier can be passed. Only the content view
     * changes.
     */
    public void setLineSpacing(float add, int mult) {
        if (contentTextView != null)
            contentTextView.setLineSpacing(add, mult);
    }
    /**
     * Wraps a View.OnClickListener, so one span class serves both link and marker clicks.
     */
    private class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 去掉超链接自带的下划线，并使用自定义的颜色显示。
         */
        public void updateDrawState(TextPaint ds) {
            // super sets the link color and underline first; the two lines after it override both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.h5_url_color));
        }
    }

    private void resetToggleViewState() {
        // Every new content resets the label to the collapsed wording and icon, and the line limit.
        if (toggle && maxLines > 0)
            contentTextView.setMaxLines(maxLines);
        toggleTextView.setText("展开");
        // The button's color is fixed here, and setTextColor does not change it.
        toggleTextView.setTextColor(getResources().getColor(R.color.h5_url_color));
        toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.ggt_ic_optional_spread), null);
    }

    /**
     * Maps a touch to a text offset. The event position minus total padding plus scroll gives
     * layout coordinates, then the line under y and the offset nearest x on it. Example: x 50 with
     * left padding 10 and no scroll gives layout x 40. Only the first span found at that offset is
     * clicked.
     */
    public static class LinkMovementMethodOverride implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView tv = (TextView) v;
            CharSequence s = tv.getText();
            if (s instanceof Spanned) {
                Spanned buffer = (Spanned) s;
                int action = event.getAction();

                // A DOWN on a span is consumed too, so the view keeps the gesture and gets its UP.
                // Other actions fall through.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= tv.getTotalPaddingLeft();
                    y -= tv.getTotalPaddingTop();

                    x += tv.getScrollX();
                    y += tv.getScrollY();
                    Layout layout = tv.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP)
                            link[0].onClick(v);
                        return true;
                    }
                }
            }
            // Touches off a span, or on text without spans, go on to the TextView.
            return false;
        }
    }

    /**
     * 图片与文字垂直居中对齐的ImageSpan
     */
    public class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        /**
         * Centers the drawable on the middle of the font's ascent-to-descent box rather than on
         * the baseline. Example: baseline y 40, ascent -14 and descent 4 give a text middle of 35,
         * so a drawable 20 high moves to 25 and spans 25 to 45. top and bottom are not used.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            // save and restore keep the translation from reaching text drawn after the image.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Holds the url cut from the [label](url) markup and forwards it when clicked.
     */
    private class HttpItemClickListener implements View.OnClickListener {
        String url = "";

        public HttpItemClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (httpClickListener != null)
                httpClickListener.onHttpContentClick(url);
        }
    }

    /**
     * Holds the value chosen by the marker stage: the second field for @|x|y|@, or the whole first
     * field for #|x|y|#.
     */
    private class StockItemClickListener implements View.OnClickListener {
        String code = "";

        public StockItemClickListener(String code) {
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            if (stockClickListener != null)
                stockClickListener.onStockClick(code);
        }
    }

    /**
     * Also applies to spans already on screen, since the click listeners read this field when a
     * click happens.
     */
    public void setStockClickListener(StockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    public void setHttpClickListener(HttpClickListener httpClickListener) {
        this.httpClickListener = httpClickListener;
    }

    public interface HttpClickListener {
        /**
         * Receives the url exactly as it appeared between "](" and ")".
         */
        void onHttpContentClick(String contentUrl);
    }

    public interface StockClickListener {
        void onStockClick(String code);
    }
}
