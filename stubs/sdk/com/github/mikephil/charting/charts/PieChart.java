// Stand-in for the MPAndroidChart library: draws the pie, its slice labels and the legend right of it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Legend;

import java.util.List;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private String description = "";
    private boolean drawYValues = true;
    private boolean drawXValues = true;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    public void setDrawXValues(boolean enabled) {
        drawXValues = enabled;
    }

    /**
     * Only stored and never read, so this stub draws no center text, while the library draws the
     * chart's center text inside the hole when this is on.
     */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Only stored, since this stub handles no touches, while the library lets the user turn the
     * pie by dragging when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Drawn at once, without the animation. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while the library draws its no-data text.
        if (data == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        List<Entry> entries = data.getDataSet().getYVals();
        List<Integer> colors = data.getDataSet().getColors();
        List<String> xVals = data.getXVals();
        float form = legend.formSize * dp;
        float space = legend.xEntrySpace * dp;
        paint.setTextSize(legend.textSize * dp);
        float legendWidth = 0;
        for (String x : xVals) {
            legendWidth = Math.max(legendWidth, form + space * 2 + paint.measureText(x));
        }
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        float cx = (getWidth() - legendWidth) / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 8 * dp;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * dp);
        for (int i = 0; i < entries.size(); i++) {
            float v = entries.get(i).getVal();
            float sweep = 360f * v / total;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            String text = (drawXValues ? xVals.get(entries.get(i).getXIndex()) + " " : "")
                    + (drawYValues ? String.format(usePercentValues ? "%.1f %%" : "%.1f", usePercentValues ? v * 100 / total : v) : "");
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(text, cx + (float) Math.cos(mid) * r * 0.6f, cy + (float) Math.sin(mid) * r * 0.6f, paint);
            angle += sweep;
        }
        if (drawHole) {
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(legend.textSize * dp);
        float x = cx + r + 8 * dp + space;
        float step = form + legend.yEntrySpace * dp;
        float y = cy - step * xVals.size() / 2;
        for (int i = 0; i < xVals.size(); i++, y += step) {
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawRect(x, y, x + form, y + form, paint);
            paint.setColor(legend.textColor);
            canvas.drawText(xVals.get(i), x + form + space, y + form, paint);
        }
        paint.setColor(0xFF000000);
        canvas.drawText(description, 4 * dp, getHeight() - 4 * dp, paint);
    }
}
