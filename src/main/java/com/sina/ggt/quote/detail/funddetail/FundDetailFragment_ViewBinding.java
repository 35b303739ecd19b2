/*
 * Binds the fragment's view fields to views found by id in the inflated layout, and sets them back
 * to null on unbind. ButterKnife.bind in FundDetailFragment returns this object as the Unbinder
 * kept in the fragment's bind field.
 */
package com.sina.ggt.quote.detail.funddetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.sina.ggt.R;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.widget.ProgressContent;

public class FundDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private FundDetailFragment target;

  /**
   * Every lookup is required: findRequiredViewAsType throws, naming the field in its message, if
   * the id is missing from source or the view has another type. The layout must therefore contain
   * all twelve ids.
   */
  public FundDetailFragment_ViewBinding(FundDetailFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.unitText1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'unitText1'", TextView.class);
    target.unitText2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'unitText2'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.fiveDaysBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart_five_days, "field 'fiveDaysBarChart'", BarChart.class);
    target.mainInputText = Utils.findRequiredViewAsType(source, R.id.tv_main_input, "field 'mainInputText'", TextView.class);
    target.mainOutputText = Utils.findRequiredViewAsType(source, R.id.tv_main_output, "field 'mainOutputText'", TextView.class);
    target.mainPureInputText = Utils.findRequiredViewAsType(source, R.id.tv_main_input_pure, "field 'mainPureInputText'", TextView.class);
    target.fiveDaysPureInputText = Utils.findRequiredViewAsType(source, R.id.tv_five_days_input_pure, "field 'fiveDaysPureInputText'", TextView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.ll_date_container, "field 'dateContainer'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FixedNestedScrollView.class);
  }

  @Override
  public void unbind() {
    FundDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.unitText1 = null;
    target.unitText2 = null;
    target.pieChart = null;
    target.barChart = null;
    target.fiveDaysBarChart = null;
    target.mainInputText = null;
    target.mainOutputText = null;
    target.mainPureInputText = null;
    target.fiveDaysPureInputText = null;
    target.dateContainer = null;
    target.root = null;
  }
}
