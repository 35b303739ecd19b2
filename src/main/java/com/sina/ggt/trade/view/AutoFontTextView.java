/*
 * A text view that fits a string into a fixed width by shrinking its font and, if that is not
 * enough, cutting the string. setTextData starts each time from the size read at construction.
 * handleTextSize lowers it step by step until the text fits or the next step would fall below the
 * minimum. handleMaxLength then keeps the longest prefix that fits at that size.
 */
package com.sina.ggt.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.sina.ggt.trade.R;
import com.sina.utils.DensityUtil;

/**
 * 根据长度自动适应字号大小
 */
public class AutoFontTextView extends AppCompatTextView {
    private float mScaleNum;
    private int mMaxLength;
    private float mInitSize;
    private int mMinFontSize;
    private String mShowText;

    public AutoFontTextView(Context context) {
        this(context, null);
    }

    public AutoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFontTextView);
        int length = typedArray.getInt(R.styleable.AutoFontTextView_max_length, 0);
        int fontSize = typedArray.getInt(R.styleable.AutoFontTextView_min_font_size, 0);

        // max_length is converted from dp to px and must be positive, otherwise construction
        // throws.
        if (length > 0 && length > 0) {
            mMaxLength = DensityUtil.dip2px(context, length);
            mMinFontSize = DensityUtil.dip2px(context, fontSize);
        } else {
            throw new IllegalArgumentException("max_length and min_font_size must > 0");
        }

        mScaleNum = DensityUtil.getScaledNum(context);

        setEllipsize(null);//去除省略号
        typedArray.recycle();
        //存储原始文字大小,用于重置，否则在set前，无法获得最新的文字大小
        mInitSize = getTextSize();
    }

    public void setTextData(String text) {
        if (!TextUtils.isEmpty(text)) {
            mShowText = text;
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(mInitSize);
            handleTextSize(text, textPaint);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
            setText(mShowText);
        } else {
            // Null or empty text shows the number_holder string and leaves the font size
            // unchanged.
            setText(R.string.number_holder);
        }
    }

    private void handleTextSize(String text, TextPaint textPaint) {
        float width = textPaint.measureText(text);
        if (width > mMaxLength) {
            // Example: start 40px, step 2px, minimum 30px; sizes go 40, 38 … 30, and if the text
            // still does not fit at 30, the next size 28 is below the minimum, so the text is cut
            // at 30px.
            float tempSize = textPaint.getTextSize() - mScaleNum;
            if (tempSize < mMinFontSize) {
                //如果压不下去，则截取
                handleMaxLength(text, textPaint);
            } else {
                //压缩字号
                textPaint.setTextSize(tempSize);
                handleTextSize(text, textPaint);
            }
        }
    }

    private void handleMaxLength(String text, TextPaint textPaint) {
        // Prefixes are tried from longest to shortest, and a prefix must measure strictly below
        // mMaxLength; if none does, mShowText keeps the full text that setTextData stored.
        for (int i = text.length(); i > 0; i--) {
            String temp = text.substring(0, i);
            int width = (int) textPaint.measureText(temp);
            if (width < mMaxLength) {
                mShowText = temp;
                break;
            }
        }
    }
}
