// Stand-in for MPAndroidChart's IRadarDataSet: what a radar chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

public interface IRadarDataSet {

    List<RadarEntry> getEntries();

    int getFillColor();

    int getFillAlpha();
}
