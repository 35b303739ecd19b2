/*
 * A scatter data set adds the shape size, the renderer that draws each shape, and the radius and
 * colour of the shape's hole.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends ILineScatterCandleRadarDataSet<Entry> {

    float getScatterShapeSize();

    com.github.mikephil.charting.renderer.scatter.IShapeRenderer getShapeRenderer();

    float getScatterShapeHoleRadius();

    int getScatterShapeHoleColor();
}
