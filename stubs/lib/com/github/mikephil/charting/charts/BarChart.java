// Stand-in for MPAndroidChart's BarChart: draws grouped bars (as placed by groupBars), heights
// scaled to the right axis maximum, with X axis labels under each integer x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean scaleEnabled = true, highlightPerTap = true, highlightPerDrag = true;
    private float fromX, groupSpace, barSpace;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * These flags are only stored; the real chart uses them for pinch zoom and tap or drag
     * highlighting.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /**
     * The real groupBars shifts each entry's x value; this one only stores the spacing for onDraw.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        this.fromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
        invalidate();
    }

    /**
     * Unlike the real chart, this draws no legend, description, grid lines or Y axis labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        BarDataSet[] sets = data.getDataSets();
        float barWidth = data.getBarWidth();
        float groupWidth = groupSpace + sets.length * (barWidth + barSpace);
        int groups = sets[0].getEntries().size();
        float endX = fromX + groups * groupWidth;
        float scale = getWidth() / (endX - fromX);
        paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
        float bottom = getHeight() - paint.getFontSpacing();
        for (int j = 0; j < sets.length; j++) {
            List<BarEntry> entries = sets[j].getEntries();
            paint.setColor(sets[j].getColor());
            for (int i = 0; i < entries.size(); i++) {
                float left = fromX + i * groupWidth + groupSpace / 2 + j * (barWidth + barSpace) + barSpace / 2;
                float top = bottom - bottom * entries.get(i).getY() / axisRight.getAxisMaximum();
                canvas.drawRect((left - fromX) * scale, top, (left + barWidth - fromX) * scale, bottom, paint);
            }
        }
        ValueFormatter formatter = xAxis.getValueFormatter();
        if (formatter == null) {
            return;
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(fromX); x <= endX; x++) {
            canvas.drawText(formatter.getFormattedValue(x), (x - fromX) * scale, getHeight() - paint.descent(), paint);
        }
    }
}
