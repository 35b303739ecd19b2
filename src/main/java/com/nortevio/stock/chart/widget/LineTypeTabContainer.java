/*
 * A row of period tabs that tracks a current tab and reports changes to an
 * OnLineTypeChangeListener. A plain tab switches directly when clicked. The group tab, fiveMinTab,
 * opens a LineTypePopup, and a period picked there is written into fiveMinTab before selection.
 * selectTab sets every tab's selection state from a line type and an index, then updateCurrentTab
 * maps that pair back to the current tab.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.listener.OnLineTypeChangeListener;
import com.nortevio.stock.chart.model.LineType;

public class LineTypeTabContainer extends LinearLayout implements View.OnClickListener, LineTypePopup.LineTypeListener {

  private LineTypeTab avgTab;
  private LineTypeTab dayTab;
  private LineTypeTab weekTab;
  private LineTypeTab monthTab;
  private LineTypeTab fiveMinTab;
  private LineTypeTab avg5dTab;

  private LineTypeTab kpTab;
  private LineTypeTab dkTab;
  /**
   * The tab last selected; its line type is reported as the old type on the next change.
   */
  protected LineTypeTab currentTab;

  private LineTypePopup popup;
  /**
   * Starts as the EMPTY listener, so clicks made before a listener is set still have a target.
   */
  protected OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;

  public LineTypeTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, defStyleAttr);
  }

  public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener) {
    this.listener = listener;
  }

  public LineTypeTabContainer(Context context) {
    this(context, null);
  }

  public LineTypeTabContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.widget_stock_line_type_tab_container, this);
    bindViews();
    // Runs inside the constructor, so the default selection is made before any listener can be
    // attached.
    selectDefaultTab();
  }

  private void bindViews() {
    avgTab = (LineTypeTab) findViewById(R.id.tv_AVG);
    avg5dTab = (LineTypeTab) findViewById(R.id.tv_AVG2);
    dayTab = (LineTypeTab) findViewById(R.id.tv_1d);
    kpTab = (LineTypeTab) findViewById(R.id.tv_kp);
    dkTab = (LineTypeTab) findViewById(R.id.tv_dk);
    weekTab = (LineTypeTab) findViewById(R.id.tv_1w);
    monthTab = (LineTypeTab) findViewById(R.id.tv_1M);
    fiveMinTab = (LineTypeTab) findViewById(R.id.tv_5m);
    avgTab.setOnClickListener(this);
    avg5dTab.setOnClickListener(this);
    dayTab.setOnClickListener(this);
    kpTab.setOnClickListener(this);
    dkTab.setOnClickListener(this);
    weekTab.setOnClickListener(this);
    monthTab.setOnClickListener(this);
    fiveMinTab.setOnClickListener(this);
  }

  public void refreshTabs() {
    // Re-applies the theme colors to every tab and, once the popup exists, to its dividers.
    avgTab.applyBackground();
    avg5dTab.applyBackground();
    dayTab.applyBackground();
    dkTab.applyBackground();
    kpTab.applyBackground();
    weekTab.applyBackground();
    monthTab.applyBackground();
    fiveMinTab.applyBackground();
    if (popup != null) {
      popup.applyDividerColors();
    }
  }

  public void selectTab(LineType lineType, String index) {
    // A tab is selected only when both its type and its index match. The index comparison uses
    // equals, so a null index selects none of these tabs.
    avgTab.setSelected(avgTab.getLineType() == lineType && avgTab.getCurrentIndex().equals(index));
    avg5dTab.setSelected(avg5dTab.getLineType() == lineType && avg5dTab.getCurrentIndex().equals(index));
    dayTab.setSelected(dayTab.getLineType() == lineType && dayTab.getCurrentIndex().equals(index));
    kpTab.setSelected(kpTab.getLineType() == lineType && kpTab.getCurrentIndex().equals(index));
    dkTab.setSelected(dkTab.getLineType() == lineType && dkTab.getCurrentIndex().equals(index));
    weekTab.setSelected(weekTab.getLineType() == lineType && weekTab.getCurrentIndex().equals(index));
    monthTab.setSelected(monthTab.getLineType() == lineType && monthTab.getCurrentIndex().equals(index));
    // fiveMinTab also stands for the 5, 15, 30 and 60 minute types, whatever value it currently
    // holds.
    fiveMinTab.setSelected( (fiveMinTab.getLineType() == lineType || LineType.k5m == lineType
            || LineType.k15m== lineType || LineType.k30m== lineType || LineType.k60m== lineType) && fiveMinTab.getCurrentIndex().equals(index));
    // Comes after setSelected so the group tab sees its new selection state when it chooses its
    // title.
    fiveMinTab.setContentText(lineType);
    updateCurrentTab(lineType, index);
  }

  private void showPopup(View view) {
    if (popup == null) {
      // Created once and sized to the group tab; the width is set again on each show because the
      // tab may have been resized.
      popup = new LineTypePopup(getContext(), fiveMinTab.getWidth());
      popup.setListener(this);
    }
    popup.setPopupWidth(fiveMinTab.getWidth());
    popup.showAsDropDown(view);
    // Highlights the popup entry for the current tab's type after the popup is shown.
    popup.highlightByType(currentTab.getLineType());
  }

  protected void selectDefaultTab() {
    currentTab = dayTab;
    selectTab(currentTab.getLineType(),currentTab.getCurrentIndex());
  }


  @Override
  public void onClick(View v) {
    if (v instanceof LineTypeTab) {
      if (((LineTypeTab) v).isGroup()) {
        showPopup(v);
      } else {
        // The old tab is kept so its type can be reported; the listener fires even when the
        // clicked tab was already current.
        LineTypeTab oldTab = currentTab;
        currentTab = ((LineTypeTab) v);
        selectTab(currentTab.getLineType(), currentTab.getCurrentIndex());
        if (listener != null) {
          listener.onLineTypeChanged(currentTab.getLineType(), oldTab.getLineType(), currentTab.getCurrentIndex());
        }
        dismissPopup();
      }

    }
  }


  @Override
  public void onLineTypeSelected(String lineTypeText, LineType lineType) {
    // Picking the period already shown does nothing; otherwise the group tab takes the new value
    // and text before selectTab runs.
    if (lineType != currentTab.getLineType()) {
      LineType oldType = currentTab.getLineType();
      currentTab = fiveMinTab;
      currentTab.setLineType(lineType.value);
      currentTab.setLineTypeText(lineTypeText);
      selectTab(currentTab.getLineType(), currentTab.getCurrentIndex());
      if (listener != null) {
        listener.onLineTypeChanged(currentTab.getLineType(), oldType, currentTab.getCurrentIndex());
      }
    }
  }


  public void dismissPopup() {
    if (popup != null) {
      // The popup's colors are reset before it is dismissed.
      popup.resetColors();
      popup.dismiss();
    }
  }

  private void updateCurrentTab(LineType lineType, String index) {
    // Types with no case leave currentTab as it was. The day type is told apart by index: MA goes
    // to dayTab, DK goes to dkTab, and any other index goes to kpTab.
    switch (lineType) {
      case avg:
        currentTab = avgTab;
        break;
      case avg5d:
        currentTab = avg5dTab;
        break;
      case k1d:
        if (index.equals("MA")) {
          currentTab = dayTab;
        } else if (index.equals("DK")) {
          currentTab = dkTab;
        } else {
          currentTab = kpTab;
        }
        break;
      case k1w:
        currentTab = weekTab;
        break;
      case k1M:
        currentTab = monthTab;
        break;
      case k5m:
      case k15m:
      case k30m:
      case k60m:
        currentTab = fiveMinTab;
        // Stores the minute value so that fiveMinTab's getLineType matches the selected type.
        currentTab.setLineType(lineType.value);
        break;
    }
  }

  /**
   * Each visibility setter checks for null and uses GONE, so a hidden tab takes no space.
   */
  public void setDKVisiable(boolean visiable) {
    if (dkTab != null) {
      dkTab.setVisibility(visiable ? VISIBLE : GONE);
    }
  }

  public void set5AVGVisiable(boolean visiable) {
    if (avg5dTab != null) {
      avg5dTab.setVisibility(visiable ? VISIBLE : GONE);
    }
  }

  public void setKPVisiable(boolean visiable) {
    if (kpTab != null) {
      kpTab.setVisibility(visiable ? VISIBLE : GONE);
    }
  }

  public void set5mVisiable(boolean visiable) {
    if (fiveMinTab != null) {
      fiveMinTab.setVisibility(visiable ? VISIBLE : GONE);
    }
  }


}
