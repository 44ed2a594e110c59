// Stand-in for the MPAndroidChart library: the slices' entries and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet {
    private final ArrayList<Entry> yVals;
    private ArrayList<Integer> colors = new ArrayList<Integer>();

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        // The label is ignored here; the library's data set stores it.
        this.yVals = yVals;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public ArrayList<Integer> getColors() {
        return colors;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }
}
