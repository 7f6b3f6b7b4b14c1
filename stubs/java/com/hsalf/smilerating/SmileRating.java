// Stand-in for sujithkanna's SmileRating (com.hsalf.smilerating), not served by any registry:
// five faces drawn as plain circles; tapping one selects it.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rating;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 1-5 for the selected face, 0 while none is chosen. */
    public int getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (5 * 56 * dp) : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.min(width / 5, (int) (56 * dp)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        paint.setTextSize(radius);
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            paint.setColor(i + 1 == rating ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(i + 1), cx, cy + radius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            rating = Math.min(5, Math.max(1, (int) (event.getX() / (getWidth() / 5f)) + 1));
            invalidate();
            performClick();
        }
        return true;
    }
}
