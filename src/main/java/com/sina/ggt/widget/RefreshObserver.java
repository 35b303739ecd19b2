package com.sina.ggt.widget;

/**
 * Callbacks receiving progress values while a view is released or pulled down.
 */
public interface RefreshObserver {
    void onReleasing(float percent, int totalDist, int currentDist, int offsetDist);
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);
}
