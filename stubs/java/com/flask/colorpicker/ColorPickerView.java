// Stand-in for QuadFlask colorpicker's com.flask.colorpicker.ColorPickerView (not served):
// a density x density grid (hue across, white -> full colour -> black down) with a strip
// below showing the selected colour. Every WHEEL_TYPE draws this same grid.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint();
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        requestLayout();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Returns only the selected colour; the library returns one entry for each of its colour
     * slots.
     */
    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    /** Hue by column; rows go from white through the full colour to black. */
    private int colorAt(int col, int row) {
        float t = row / (float) (density - 1);
        float sat = t <= 0.5f ? 2 * t : 1;
        float val = t <= 0.5f ? 1 : 2 * (1 - t);
        return Color.HSVToColor(new float[]{col * 360f / density, sat, val});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthMeasureSpec);
        // The height is one cell taller than the width to fit the selected-colour strip (300 wide
        // at density 10 gives 330); the library's view measures itself square.
        setMeasuredDimension(width, width * (density + 1) / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        for (int row = 0; row < density; row++) {
            for (int col = 0; col < density; col++) {
                paint.setStyle(Paint.Style.FILL);
                int color = colorAt(col, row);
                paint.setColor(color);
                canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell / 8);
                    paint.setColor(row * 2 < density ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        canvas.drawRect(0, density * cell, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) density;
        int col = (int) (event.getX() / cell);
        int row = (int) (event.getY() / cell);
        if (col >= 0 && col < density && row >= 0 && row < density) {
            selectedColor = colorAt(col, row);
            invalidate();
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
