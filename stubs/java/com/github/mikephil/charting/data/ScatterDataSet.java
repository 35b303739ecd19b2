// Stand-in for MPAndroidChart's data.ScatterDataSet (round shapes).
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private float mShapeSize = 15f;
    private float mHoleRadius = 0f;
    private int mHoleColor = 1122867;
    /**
     * The default draws a filled circle whose diameter is the shape size; the library's default
     * renderer draws a square.
     */
    private IShapeRenderer mShapeRenderer = new IShapeRenderer() {
        @Override
        public void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler,
                                float posX, float posY, Paint renderPaint) {
            renderPaint.setStyle(Paint.Style.FILL);
            c.drawCircle(posX, posY, dataSet.getScatterShapeSize() / 2f, renderPaint);
        }
    };

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShapeSize(float size) { mShapeSize = size; }
    @Override public float getScatterShapeSize() { return mShapeSize; }
    public void setShapeRenderer(IShapeRenderer renderer) { mShapeRenderer = renderer; }
    @Override public IShapeRenderer getShapeRenderer() { return mShapeRenderer; }
    @Override public float getScatterShapeHoleRadius() { return mHoleRadius; }
    @Override public int getScatterShapeHoleColor() { return mHoleColor; }
}
