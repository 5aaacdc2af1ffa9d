/*
 * Draws a ring gauge: a full circle in a base colour with an arc in a second colour over it,
 * starting at twelve o'clock and sweeping clockwise by endAngle degrees. The bounds are recomputed
 * on each resize, and the two setters change the sweep or the arc colour and then redraw.
 */
package com.rensanex.clean.app.perfect.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.DesCipher;

public class CircleView extends View {
    /**
     * Sweep of the coloured arc in degrees, 120 until setEndAngle is called.
     */
    private int endAngle = 120;
    private Paint arcPaint;
    private Paint basePaint;
    private RectF arcBounds;
    private String paintColor = DesCipher.decrypt("");

    public CircleView(Context context) {
        super(context);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(100);
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, so
        // construction fails on a bad value.
        arcPaint.setColor(Color.parseColor(paintColor));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcBounds = new RectF();
        basePaint = new Paint();
        basePaint.setStrokeWidth(100);
        basePaint.setColor(Color.parseColor(DesCipher.decrypt("")));
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full base circle is drawn first so that the arc from -90 (the top) lies over it.
        canvas.drawArc(arcBounds, 0, 360, false, basePaint);
        canvas.drawArc(arcBounds, -90, endAngle, false, arcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Largest square inside the padding, centred on the view, with each edge pulled in by half
        // the 100 px stroke so the stroke stays inside. For a 400 by 300 view with no padding:
        // size 300, radius 150, centre (200, 150), bounds 100, 50, 300, 250.
        int size = Math.min(getMeasuredWidth()-getPaddingLeft()-getPaddingRight(), getMeasuredHeight()-getPaddingTop()-getPaddingBottom());
        int radius = size/2;
        int cx = getMeasuredWidth()/2;
        int cy = getMeasuredHeight()/2;
        arcBounds.left = cx-radius+(int)arcPaint.getStrokeWidth()/2;
        arcBounds.top = cy-radius+(int)arcPaint.getStrokeWidth()/2;
        arcBounds.right = cx+radius-(int)arcPaint.getStrokeWidth()/2;
        arcBounds.bottom = cy+radius-(int)arcPaint.getStrokeWidth()/2;
    }

    public void setEndAngle(int angle) {
        endAngle = angle;
        invalidate();
    }

    /**
     * Only the arc paint changes; the base circle keeps its colour.
     */
    public void setPaintColor(String color) {
        paintColor = color;
        arcPaint.setColor(Color.parseColor(paintColor));
        invalidate();
    }
}
