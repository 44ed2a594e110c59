/*
 * Measures itself as a fixed size-by-size square whatever the parent allows. Both shapes come from
 * pentagon around the view's centre: the outline is always stroked in white, and when drawMarks is
 * set the score shape is filled over it.
 */
package com.pelritor.aphone.ui.settings.learningreport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * One layer of the score chart: a pentagon of the given size on the five score axes; the layer
 * made with drawMarks also fills the polygon of the five scores out of 100.
 */
public class PolygonView extends View {
	private float[] marks;
	private int size;
	private boolean drawMarks;
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

	public PolygonView(Context context, float[] marks, int size, boolean drawMarks) {
		super(context);
		this.marks=marks;
		this.size=size;
		this.drawMarks=drawMarks;
		// The stroke is one density unit wide, which is 1dp; pentagon also shrinks its radius by
		// this width so the outline stays inside the view.
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
		canvas.drawPath(pentagon(null), paint);
		if(drawMarks){
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x80F69B00);
			canvas.drawPath(pentagon(marks), paint);
		}
	}

	// Corners on the five axes, the first straight up; with scores, each at its share of 100.
	private Path pentagon(float[] scores){
		// With size 200 at density 2, the radius is 100 - 2 = 98.
		float r=size/2f-paint.getStrokeWidth();
		Path path=new Path();
		for(int i=0;i<5;i++){
			// Each step is 72 degrees: i = 1 gives 72 - 90 = -18 degrees. Screen y grows downward,
			// so the corners run clockwise.
			double a=Math.PI*2*i/5-Math.PI/2;
			// A score of 50 with radius 98 puts that corner 49 from the centre; marks needs at
			// least five entries.
			float d=scores==null?r:r*scores[i]/100;
			float x=size/2f+d*(float)Math.cos(a);
			float y=size/2f+d*(float)Math.sin(a);
			if(i==0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
		path.close();
		return path;
	}
}
