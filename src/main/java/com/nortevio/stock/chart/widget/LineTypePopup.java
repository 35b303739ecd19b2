/*
 * Shows a drop-down popup of four interval tabs and reports a tapped tab to a listener, as its
 * label plus a LineType parsed from the tab's tag string. The constructor inflates the layout,
 * enforces a 67dp minimum width and binds the views; binding also colors the dividers and tabs.
 * Highlighting has two paths. The selected field is set on tap and applied by updateSelection. The
 * package-level pair resetColors and highlightByType colors tabs by type without touching that
 * field. Tapping a tab colors it, notifies the listener and dismisses the popup.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.model.LineType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LineTypePopup extends PopupWindow implements View.OnClickListener {

    private LinearLayout container;
    private TextView tv5m;
    private TextView tv15m;
    private TextView tv30m;
    private TextView tv60m;
    private View line1;
    private View line2;
    private View line3;
    /**
     * The tab tapped last. It is null until the first tap, so every tab shows the normal color
     * until then.
     */
    private TextView selected;

    private LineTypeListener listener;
    public void setListener(LineTypeListener listener) {
        this.listener = listener;
    }

    public LineTypePopup(Context context,int width) {
        super(context);
        // 67dp converted to pixels. A smaller requested width is raised to this value.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,67,context.getResources().getDisplayMetrics());
        setWidth(width< minWidth ? minWidth : width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(context).inflate(R.layout.pop_window_line_type_tab_container, null));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        bindViews();
    }

    /**
     * Changes the width only when it differs from the current one, still clamped to the 67dp
     * floor. Nothing happens if there is no content view.
     */
    public void setPopupWidth(int width) {
        View contentView = getContentView();
        if (contentView != null) {
            int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, contentView.getResources().getDisplayMetrics());
            if (getWidth() != width) {
                setWidth(Math.max(width, minWidth));
            }
        }
    }

    private void bindViews() {
        container = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
        tv5m = (TextView) getContentView().findViewById(R.id.tv_5m);
        tv15m = (TextView) getContentView().findViewById(R.id.tv_15m);
        tv30m = (TextView) getContentView().findViewById(R.id.tv_30m);
        tv60m = (TextView) getContentView().findViewById(R.id.tv_60m);
        line1 = getContentView().findViewById(R.id.line1);
        line2 = getContentView().findViewById(R.id.line2);
        line3 = getContentView().findViewById(R.id.line3);
        container.setBackgroundColor(ThemeColors.ColorPalette.tab.background);
        tv5m.setOnClickListener(this);
        tv15m.setOnClickListener(this);
        tv30m.setOnClickListener(this);
        tv60m.setOnClickListener(this);

        // Draws the background as a filled rectangle with a 2px stroked outline in the tab
        // palette. This replaces the plain color set just above.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new Shape() {

            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ThemeColors.ColorPalette.tab.fill);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ThemeColors.ColorPalette.tab.stroke);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        });
        container.setBackgroundDrawable(shapeDrawable);
        // Runs last because it colors the tab views bound above.
        applyDividerColors();
    }

    /**
     * Public, so the divider and tab colors can be reapplied after the palette changes.
     */
    public void applyDividerColors() {
        line1.setBackgroundColor(ThemeColors.ColorPalette.chart.lineColor);
        line2.setBackgroundColor(ThemeColors.ColorPalette.chart.lineColor);
        line3.setBackgroundColor(ThemeColors.ColorPalette.chart.lineColor);
        updateSelection();
    }

    private void updateSelection() {
        int normal = ThemeColors.ColorPalette.tab.textNormal;
        int sel = ThemeColors.ColorPalette.tab.textSelected;
        tv5m.setTextColor(selected == tv5m ? sel : normal);
        tv15m.setTextColor(selected == tv15m ? sel : normal);
        tv30m.setTextColor(selected == tv30m ? sel : normal);
        tv60m.setTextColor(selected == tv60m ? sel : normal);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        selected = (TextView) v;
        updateSelection();
        if (listener != null) {
            // The tag string goes to LineType.fromValue, so each tab's tag must be a value that
            // method accepts.
            listener.onLineTypeSelected(selected.getText().toString(), LineType.fromValue((String) selected.getTag()));
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns early if any tab is not bound yet; otherwise it sets all four tabs to the normal
     * color.
     */
    void resetColors() {
        if (tv5m == null || tv15m == null || tv30m == null || tv60m == null) return;
        int fg = ThemeColors.ColorPalette.tab.textNormal;
        tv5m.setTextColor(fg);
        tv15m.setTextColor(fg);
        tv30m.setTextColor(fg);
        tv60m.setTextColor(fg);
    }

    /**
     * Only paints matching tabs in the selected color and never clears the others, so calling
     * resetColors first leaves a single highlight. It compares type.value to each tag ignoring
     * case. It does not change selected, so a later updateSelection can override it.
     */
    void highlightByType(LineType type) {
        String vType = type.value;
        String t1 = (String) tv5m.getTag();
        String t2 = (String) tv15m.getTag();
        String t3 = (String) tv30m.getTag();
        String t4 = (String) tv60m.getTag();
        int fg = ThemeColors.ColorPalette.tab.textSelected;
        if (vType.equalsIgnoreCase(t1)) tv5m.setTextColor(fg);
        if (vType.equalsIgnoreCase(t2)) tv15m.setTextColor(fg);
        if (vType.equalsIgnoreCase(t3)) tv30m.setTextColor(fg);
        if (vType.equalsIgnoreCase(t4)) tv60m.setTextColor(fg);
    }

    public interface LineTypeListener {
        void onLineTypeSelected(String name, LineType type);
    }
}
