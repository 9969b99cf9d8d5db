// Stand-in for MPAndroidChart's Description (the chart's caption); only switched off by the app.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
