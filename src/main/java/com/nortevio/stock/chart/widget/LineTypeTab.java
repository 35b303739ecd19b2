/*
 * A single tab of the chart-period bar: a title, an optional down arrow for group tabs that open a
 * menu, and an optional new badge, all set from XML attributes during construction. Its background
 * is a StateListDrawable that shows an indicator shape when the tab is selected and a plain shape
 * otherwise. The background is rebuilt on size changes, and applyBackground re-reads the theme
 * colors. While selected, a group tab takes the title of the chosen period through setContentText,
 * and it goes back to its XML title when deselected.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.util.DimenUtils;

import java.util.HashMap;
import java.util.Map;

public class LineTypeTab extends RelativeLayout {

  private TextView titleView;
  private ImageView arrowView;
  private TextView newBadgeView;
  /**
   * The raw period value from XML or setLineType; getLineType converts it through
   * LineType.fromValue on each call.
   */
  private String lineType;
  private String lineTypeText;
  /**
   * The XML title, kept apart from lineTypeText so a group tab can restore it when it loses
   * selection.
   */
  private String defaultText;
  private boolean isGroup;
  private boolean isNew;
  private Drawable selectedDrawable;
  private Drawable normalDrawable;
  /**
   * Width of the selected indicator bar in pixels: 18dp, converted in init.
   */
  private float minWidth;
  private String index = "MA";
  /**
   * Period labels for setContentText; every constructor fills the same nine entries before calling
   * init.
   */
  Map<LineType, String> typeTexts = new HashMap<LineType, String>();

  public LineTypeTab(Context context) {
    super(context);
    typeTexts.put(LineType.avg, "分时");
    typeTexts.put(LineType.avg5d, "五日");
    typeTexts.put(LineType.k1d, "日k");
    typeTexts.put(LineType.k1w, "周k");
    typeTexts.put(LineType.k1M, "月k");
    typeTexts.put(LineType.k5m, "5分");
    typeTexts.put(LineType.k15m, "15分");
    typeTexts.put(LineType.k30m, "30分");
    typeTexts.put(LineType.k60m, "60分");
    init(null, 0);
  }

  public LineTypeTab(Context context, AttributeSet attrs) {
    super(context, attrs);
    typeTexts.put(LineType.avg, "分时");
    typeTexts.put(LineType.avg5d, "五日");
    typeTexts.put(LineType.k1d, "日k");
    typeTexts.put(LineType.k1w, "周k");
    typeTexts.put(LineType.k1M, "月k");
    typeTexts.put(LineType.k5m, "5分");
    typeTexts.put(LineType.k15m, "15分");
    typeTexts.put(LineType.k30m, "30分");
    typeTexts.put(LineType.k60m, "60分");
    init(attrs, 0);
  }

  public LineTypeTab(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    typeTexts.put(LineType.avg, "分时");
    typeTexts.put(LineType.avg5d, "五日");
    typeTexts.put(LineType.k1d, "日k");
    typeTexts.put(LineType.k1w, "周k");
    typeTexts.put(LineType.k1M, "月k");
    typeTexts.put(LineType.k5m, "5分");
    typeTexts.put(LineType.k15m, "15分");
    typeTexts.put(LineType.k30m, "30分");
    typeTexts.put(LineType.k60m, "60分");
    init(attrs, defStyle);
  }

  /**
   * Only stores the value; the title and the selection are not refreshed here.
   */
  public void setLineType(String lineType) {
    this.lineType = lineType;
  }

  public void setLineTypeText(String lineTypeText) {
    this.lineTypeText = lineTypeText;
    if (titleView != null) {
      titleView.setText(lineTypeText);
    }
  }

  public LineType getLineType() {
    return LineType.fromValue(lineType);
  }

  public String getCurrentIndex() {
    // A null or empty index, as when no index attribute is given, reads as MA.
    return TextUtils.isEmpty(index)?"MA":index;
  }

  public void applyBackground() {
    GradientDrawable gd = new GradientDrawable();//创建drawable
    float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    gd.setCornerRadius(cornerRadius);
    gd.setColor(ThemeColors.ColorPalette.ChartColors.accentColor);
    newBadgeView.setBackground(gd);
    // Clearing the cached selected drawable makes getSelectedDrawable rebuild it, because
    // IndicatorShape copies the theme colors when it is built. The normal shape reads the theme
    // colors at draw time, so it needs no reset.
    selectedDrawable = null;
    updateBackground();
    updateTextColor();
  }

  private void init(AttributeSet attrs, int defStyle) {
    minWidth = DimenUtils.dp2px(getResources(), 18);
    readAttributes(attrs, defStyle);
    initLayout();
  }

  private void readAttributes(AttributeSet attrs, int defStyle) {
    final TypedArray a = getContext().obtainStyledAttributes(
            attrs, R.styleable.LineTypeTab, defStyle, 0);
    try {
      lineType = a.getString(R.styleable.LineTypeTab_lineType);
      // Both start from the same attribute; lineTypeText can change later, but defaultText is
      // never reassigned.
      lineTypeText = defaultText =  a.getString(R.styleable.LineTypeTab_lineTypeText);
      isGroup = a.getBoolean(R.styleable.LineTypeTab_isGroup, false);
      isNew = a.getBoolean(R.styleable.LineTypeTab_isNew, false);
      index = a.getString(R.styleable.LineTypeTab_index);
    } finally {
      // Recycled in finally so the TypedArray is returned even if a read throws.
      a.recycle();
    }
  }

  private void initLayout() {
    LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_line_type, this);
    titleView = (TextView) findViewById(R.id.tv_text);
    arrowView = (ImageView) findViewById(R.id.iv_down);
    newBadgeView = (TextView) findViewById(R.id.tv_new);
    titleView.setText(lineTypeText);
    if (isGroup) {
      arrowView.setVisibility(VISIBLE);
    }
    if (isNew) {
      newBadgeView.setVisibility(VISIBLE);
    }

    // Needs the inflated views, because applyBackground styles newBadgeView and sets the title
    // color.
    applyBackground();

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateBackground();
  }

  private void updateBackground() {
    StateListDrawable stateListDrawable = new StateListDrawable();
    // The selected state must be added before the empty state set, because the empty set matches
    // every state and the first match wins.
    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, getSelectedDrawable());
    stateListDrawable.addState(new int[]{}, getDrawable());
    setBackgroundDrawable(stateListDrawable);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    updateTextColor();
    // The text color, and the title of a group tab, are updated on every selection change.
    updateContentText();
  }

  public boolean isGroup() {
    return isGroup;
  }

  private Drawable getSelectedDrawable() {
    if (selectedDrawable == null) {
      boolean portrait = isPortrait();
      // The divider height is converted from dp here, while the indicator height stays in dp and
      // is converted in draw.
      IndicatorShape shape = new IndicatorShape();
      shape.setBackgroundColor(ThemeColors.ColorPalette.lineTypeTab.selectedBackgroundColor);
      shape.setBottomLineColor(ThemeColors.ColorPalette.lineTypeTab.dividerColor);
      shape.setBottomLineHeight(DimenUtils.dp2px(getResources(), ThemeColors.ColorPalette.lineTypeTab.dividerHeight));
      shape.setIndicatorColor(ThemeColors.ColorPalette.lineTypeTab.indicatorColor);
      shape.setIndicatorHeight(ThemeColors.ColorPalette.lineTypeTab.indicatorHeight);
      shape.setPortrait(portrait);
      selectedDrawable = new ShapeDrawable(shape);
    }
    return selectedDrawable;
  }

  private Drawable getDrawable() {
    if (normalDrawable == null) {
      Shape shape = new Shape() {
        @Override
        public void draw(Canvas canvas, Paint paint) {
          paint.setStyle(Paint.Style.FILL);
          paint.setAntiAlias(true);
          paint.setColor(ThemeColors.ColorPalette.lineTypeTab.backgroundColor);
          // Inside the shape, getWidth and getHeight return the shape's size, which comes from the
          // drawable's bounds, not the view's size.
          canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
          paint.setColor(ThemeColors.ColorPalette.lineTypeTab.dividerColor);
          // The bottom divider is half its dp height tall and uses the tab bar's divider height.
          canvas.drawRect(0, getHeight() - DimenUtils.dp2px(getResources(), ThemeColors.ColorPalette.lineTypeTabBar.dividerHeight) / 2f, getWidth(), getHeight(), paint);
        }
      };
      normalDrawable = new ShapeDrawable(shape);
    }
    return normalDrawable;
  }

  private void updateTextColor() {
    if (isSelected()) {
      setTextColor(ThemeColors.ColorPalette.lineTypeTab.selectedTextColor);
    } else {
      setTextColor(ThemeColors.ColorPalette.lineTypeTab.textColor);
    }
  }

  private void setTextColor(int color) {
    titleView.setTextColor(color);
  }

  protected boolean isPortrait() {
    Configuration config = getResources().getConfiguration();
    return config.orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * The selected-state shape; getSelectedDrawable copies in its colors and sizes.
   */
  class IndicatorShape extends Shape {
    int backgroundColor;
    int indicatorColor;
    float indicatorHeight;
    int bottomLineColor;
    float bottomLineHeight;
    boolean portrait;

    public void setIndicatorColor(int indicatorColor) {
      this.indicatorColor = indicatorColor;
    }

    public void setIndicatorHeight(float indicatorHeight) {
      this.indicatorHeight = indicatorHeight;
    }

    public void setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
    }

    public void setBottomLineColor(int bottomLineColor) {
      this.bottomLineColor = bottomLineColor;
    }

    public void setBottomLineHeight(float bottomLineHeight) {
      this.bottomLineHeight = bottomLineHeight;
    }

    public void setPortrait(boolean portrait) {
      this.portrait = portrait;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
      paint.setStyle(Paint.Style.FILL);
      paint.setAntiAlias(true);
      paint.setColor(backgroundColor);
      canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
      paint.setColor(bottomLineColor);
      // Draws the bottom divider at half the stored pixel height, then the indicator on top of it.
      canvas.drawRect(0, getHeight() - bottomLineHeight / 2f, getWidth(), getHeight(), paint);
      paint.setColor(indicatorColor);
      float top = getHeight() - DimenUtils.dp2px(getResources(), indicatorHeight);
      // When the shape is wider than minWidth, the indicator bar is minWidth wide and centered;
      // for example, a width of 100px with minWidth 54px gives dx 23 and a bar from 23 to 77.
      // Otherwise the bar spans the full width.
      if (minWidth < getWidth()) {
        float dx = (getWidth() - minWidth) / 2f;
        canvas.drawRect(dx, top, getWidth() - dx, getHeight(), paint);
      } else {
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
      }
    }
  }

  private void updateContentText() {
    // Only a deselected group tab that has an XML title goes back to that title.
    if (isGroup && !isSelected() && titleView != null && defaultText != null) {
      titleView.setText(defaultText);
    }
  }

  public void setContentText(LineType type) {
    // Ignored unless this is a selected group tab; types missing from typeTexts get a generic
    // minute label.
    if (isGroup && isSelected()) {
      String typeText = typeTexts.get(type);
      if (typeText == null) {
        typeText = "分钟";
      }
      setLineTypeText(typeText);
    }
  }
}
