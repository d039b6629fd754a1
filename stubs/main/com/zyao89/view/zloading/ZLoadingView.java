/* Stand-in for ZLoadingView (com.zyao89.view.zloading), which no registry serves: a loading animation, drawn
   as two arcs turning in opposite directions, one turn per second times the duration factor. */
package com.zyao89.view.zloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ZLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double durationTime = 1;

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    void setDurationTime(double durationTime) {
        this.durationTime = durationTime;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long turn = (long) (1000 * durationTime);
        float angle = (SystemClock.uptimeMillis() % turn) * 360f / turn;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - paint.getStrokeWidth();
        float inner = outer * 0.6f;
        oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
        canvas.drawArc(oval, angle, 120, false, paint);
        canvas.drawArc(oval, angle + 180, 120, false, paint);
        oval.set(cx - inner, cy - inner, cx + inner, cy + inner);
        canvas.drawArc(oval, -angle, 120, false, paint);
        canvas.drawArc(oval, -angle + 180, 120, false, paint);
        // Turns for as long as it is being drawn.
        postInvalidateOnAnimation();
    }
}
