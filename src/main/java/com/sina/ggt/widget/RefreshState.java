package com.sina.ggt.widget;

/**
 * Read-only access to a current percent and offset value.
 */
public interface RefreshState {
    float getPercent();
    int getOffset();
}
