/*
 * Shows a row of indicator labels as one line of colored text in this TextView: setLabels joins
 * the labels and tints each with its own color, and drawLabels draws nothing on the canvas, so the
 * text view's own text drawing shows the result.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nortevio.stock.chart.model.IndexLabel;

import java.util.List;

public class KlineIndexLabelView extends AppCompatTextView implements IndexLabelRenderer {

  public KlineIndexLabelView(Context context) {
    super(context);
  }

  public KlineIndexLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KlineIndexLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean isViewRenderer() {
    return true;
  }

  @Override
  public void drawLabels(Canvas canvas, List<IndexLabel> indexLabels) {

  }

  @Override
  public void setLabels(List<IndexLabel> labels) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    // With a null or empty list, setText is skipped, so the text shown before stays.
    if (labels != null && labels.size() > 0) {
      for (int i = 0; i < labels.size(); i++) {
        SpannableString spanText = new SpannableString(labels.get(i).text);
        // Each span covers the whole label text, from 0 to its length. Three spaces follow every
        // label, including the last one.
        spanText.setSpan(new ForegroundColorSpan(labels.get(i).color), 0, labels.get(i).text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanText);
        spannableStringBuilder.append("   ");
      }
      setText(spannableStringBuilder);
    }
  }
}
