// Stand-in for the MPAndroidChart fork's components.MarkerView: a view group that the chart refreshes
// with the highlighted entry. A marker that is standalone lives in the screen's layout (the chart only
// refreshes it); any other marker is measured and drawn by the chart next to the highlighted point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** fills the marker with the highlighted entry; a null entry or highlight hides it */
    public void refreshContent(Entry e, Highlight highlight) {
        setVisibility(e == null || highlight == null ? View.GONE : View.VISIBLE);
    }

    /** true: the marker sits in the layout and is not drawn by the chart */
    public boolean isStandalone() {
        return false;
    }

    /** draws the marker with its top-left at (posX, posY), kept inside width x height */
    public void draw(Canvas canvas, float posX, float posY, int width, int height) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        float x = Math.max(0, Math.min(posX, width - getMeasuredWidth()));
        float y = Math.max(0, Math.min(posY, height - getMeasuredHeight()));
        int saveId = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
