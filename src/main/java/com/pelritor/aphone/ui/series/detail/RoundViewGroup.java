/*
 * Draws a RelativeLayout's children inside a rounded rectangle with 10 dp corners, and fills that
 * shape with a translucent color first. The constructor switches the view to a software layer, and
 * all clipping happens in dispatchDraw between a canvas save and its matching restore.
 */
package com.pelritor.aphone.ui.series.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.common.utils.UnitConverter;

public class RoundViewGroup extends RelativeLayout {
    public RoundViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.save();

        int width = getWidth();
        int height = getHeight();
        canvas.clipRect(0, 0, width, height);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), UnitConverter.dip2px(getContext(), 10), UnitConverter.dip2px(getContext(), 10), Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        // The fill is bounded by the rounded clip, so it forms the rounded background that the
        // children draw over.
        canvas.drawColor(0xcc187c9e);

        super.dispatchDraw(canvas);

        canvas.restoreToCount(count);
    }
}
