/*
 * Shows a drop-down popup with three price-adjustment tabs, highlights the tab that matches the
 * stored FQType, and reports a tapped tab to a listener. The constructor inflates the layout,
 * binds the three tabs and two dividers, and then applies theme colors. bindViews must run first
 * because applyColors uses the views it binds. The current type starts as BFQ and can be changed
 * through setFqType, but it only becomes tab colors when the popup is shown or a tab is tapped. A
 * tap updates the type, passes the tab's text and type to the listener, and dismisses the popup.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import com.nortevio.stock.chart.model.FQType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 复权类型(前复权/后复权/不复权)选择弹窗
 */
@NBSInstrumented
public class FqTypePopup extends PopupWindow implements View.OnClickListener {

    private LinearLayout container;
    private TextView qfqView;
    private TextView hfqView;
    private TextView bfqView;
    private View line1;
    private View line2;
    private FqSelectListener listener;
    /**
     * Starts as BFQ, so that tab is the highlighted one if setFqType is never called before the
     * first show.
     */
    private FQType fqType = FQType.BFQ;

    public FqTypePopup(Context context) {
        this(context, 0);
    }

    public FqTypePopup(Context context, int width) {
        super(context);
        // The 50dp width floor in pixels. A requested width of 0, which the one-argument
        // constructor passes, falls back to this minimum.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, context.getResources().getDisplayMetrics());
        setWidth(width < minWidth ? minWidth : width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(context).inflate(R.layout.pop_window_fq_container, null));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // A fully transparent background, so only the container's own drawable shows around the
        // tabs.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        bindViews();
        // Runs after bindViews, so the stroked GradientDrawable set here is the container
        // background that finally stays in place, replacing the ones bindViews sets.
        applyColors();
    }

    public void setListener(FqSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the type. Tab colors catch up on the next showAsDropDown(View) or tap.
     */
    public void setFqType(FQType fqType) {
        this.fqType = fqType;
    }

    /**
     * Public, so it can be run again after the palette changes. The stroke width is read in dp and
     * converted to pixels, so 1dp becomes 3px on a display with density 3.
     */
    public void applyColors() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeColors.ColorPalette.popup.background);
        int strokeWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeColors.ColorPalette.popup.strokeWidth, container.getResources().getDisplayMetrics());
        gd.setStroke(strokeWidthPx, ThemeColors.ColorPalette.popup.stroke);
        container.setBackground(gd);
        qfqView.setTextColor(ThemeColors.ColorPalette.popup.text);
        bfqView.setTextColor(ThemeColors.ColorPalette.popup.text);
        hfqView.setTextColor(ThemeColors.ColorPalette.popup.text);
        line1.setBackgroundColor(ThemeColors.ColorPalette.popup.divider);
        line2.setBackgroundColor(ThemeColors.ColorPalette.popup.divider);
    }

    private void bindViews() {
        container = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
        qfqView = (TextView) getContentView().findViewById(R.id.qfq);
        hfqView = (TextView) getContentView().findViewById(R.id.hfq);
        bfqView = (TextView) getContentView().findViewById(R.id.bfq);
        line1 = getContentView().findViewById(R.id.line1);
        line2 = getContentView().findViewById(R.id.line2);
        container.setBackgroundColor(ThemeColors.ColorPalette.tab.background);
        qfqView.setOnClickListener(this);
        hfqView.setOnClickListener(this);
        bfqView.setOnClickListener(this);

        // Draws a filled rectangle, then a 2px stroked outline, both over the shape's full bounds.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new Shape() {

            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#fafafa"));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ThemeColors.ColorPalette.border.color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        });
        container.setBackgroundDrawable(shapeDrawable);
    }

    private void updateTabColors(){
        int normal = ThemeColors.ColorPalette.tab.textNormal;
        int selected = ThemeColors.ColorPalette.tab.textSelected;
        qfqView.setTextColor(fqType == FQType.QFQ ? selected : normal);
        hfqView.setTextColor(fqType == FQType.HFQ ? selected : normal);
        bfqView.setTextColor(fqType == FQType.BFQ ? selected : normal);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Colors are refreshed after showing, so a type set while the popup was hidden appears on
        // display. Only this single-argument overload is overridden to do that.
        super.showAsDropDown(anchor);
        updateTabColors();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any clicked view other than the qfq and hfq tabs maps to BFQ.
        if (v.getId() == R.id.qfq) {
            fqType = FQType.QFQ;
        } else if (v.getId() == R.id.hfq) {
            fqType = FQType.HFQ;
        }else{
            fqType = FQType.BFQ;
        }
        updateTabColors();
        if (listener != null) {
            // The tab's displayed text is passed along with the type. The popup is dismissed
            // whether or not a listener is set.
            listener.onFqSelected(((TextView) v).getText().toString(), fqType);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface FqSelectListener {
        void onFqSelected(String name, FQType fqType);
    }
}
