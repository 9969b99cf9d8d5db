// Stand-in for MPAndroidChart's BarEntry: a bar of height y at x.
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float x, y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
