/*
 * Binds a news holder's four views from its item view by id into the holder's fields, and keeps
 * the holder so that unbind can clear those fields again.
 */
package com.sina.ggt.quote.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.sina.ggt.R;

public class OpinionAnalysisAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.NewsViewHolder target;

  public OpinionAnalysisAdapter$NewsViewHolder_ViewBinding(
      OpinionAnalysisAdapter.NewsViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: it fails if the id is not found under source or the view found is
    // not of the given class.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.pieChartReference = Utils.findRequiredViewAsType(source, R.id.iv_pie_chart_reference_value, "field 'pieChartReference'", ImageView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_news_desc, "field 'descView'", TextView.class);
    target.noDataShow = Utils.findRequiredViewAsType(source, R.id.iv_no_data_show, "field 'noDataShow'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read once and the field is cleared before the views, so a second unbind meets
    // null and throws.
    OpinionAnalysisAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.pieChartReference = null;
    target.descView = null;
    target.noDataShow = null;
  }
}
