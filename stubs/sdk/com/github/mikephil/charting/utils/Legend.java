// Stand-in for the MPAndroidChart library: how the legend is drawn (sizes in dp).
package com.github.mikephil.charting.utils;

public class Legend {
    /**
     * There is only one position here; the library's enum offers several, such as below the chart.
     */
    public enum LegendPosition { RIGHT_OF_CHART }

    public int textColor = 0xFF000000;
    public float textSize = 9f;
    public float formSize = 8f;
    public float xEntrySpace = 6f;
    public float yEntrySpace = 5f;
    public LegendPosition position = LegendPosition.RIGHT_OF_CHART;

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
