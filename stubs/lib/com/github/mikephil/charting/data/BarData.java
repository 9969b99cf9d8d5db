// Stand-in for MPAndroidChart's BarData: the bar series of a chart and their bar width.
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet[] dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public BarDataSet[] getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
