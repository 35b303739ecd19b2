package com.github.mikephil.charting.e.b;

import com.github.mikephil.charting.data.Entry;

/**
 * These are the scatter dataset settings: shape size, renderer, hole radius and hole colour.
 */
public interface k extends h<Entry> {

    float getScatterShapeSize();

    com.github.mikephil.charting.h.a.e getShapeRenderer();

    float getScatterShapeHoleRadius();

    int getScatterShapeHoleColor();
}
