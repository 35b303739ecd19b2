// Stand-in for MPAndroidChart's interfaces.datasets.ICandleDataSet, with the fork's high/low label and
// touch-following cross-hair settings.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends ILineScatterCandleRadarDataSet<CandleEntry> {
    float getBarSpace();
    boolean getShowCandleBar();
    float getShadowWidth();
    int getShadowColor();
    int getNeutralColor();
    int getIncreasingColor();
    int getDecreasingColor();
    Paint.Style getIncreasingPaintStyle();
    Paint.Style getDecreasingPaintStyle();
    boolean getShadowColorSameAsCandle();
    int getHighAndLowColor();
    int getHighAndLowDecimal();
    boolean isDrawHighAndLowLine();
    boolean isDrawHighAndLowValue();
    boolean isXHighlightFollowMotionEvent();
    boolean isYHighlightFollowMotionEvent();
}
