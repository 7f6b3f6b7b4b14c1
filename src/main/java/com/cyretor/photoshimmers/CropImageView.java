/*
 * Shows a bitmap fitted into the view with a crop rectangle on top of it. imageRect is the
 * bitmap's on-screen area, and crop is always kept inside it in view coordinates. Touch handling
 * picks a corner or the inside on ACTION_DOWN, then resizes or offsets crop on each move.
 * getCropRect converts crop back to bitmap pixels using the ratio of bitmap width to imageRect
 * width.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted in the view with a crop rectangle: drag inside moves it, drag a corner
 * resizes it. With square set the rectangle keeps equal sides.
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    private boolean square;
    private final RectF imageRect = new RectF();
    private final RectF crop = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are given in dp and converted to pixels: at density 2, handle is 48 px (the
     * touch tolerance around a corner) and minSize is 80 px (the smallest side while resizing).
     */
    private final float handle, minSize;
    private int corner = -1; // 0 tl, 1 tr, 2 bl, 3 br, 4 move
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        handle = 24 * d;
        minSize = 40 * d;
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * d);
    }

    /**
     * If the view has not been measured yet, layoutImage returns early and onSizeChanged does the
     * layout later.
     */
    public void setImageBitmap(Bitmap bitmap, boolean square) {
        this.bitmap = bitmap;
        this.square = square;
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /**
     * Example: a 1000x800 view and a 2000x1000 bitmap give scale min(0.5, 0.8)=0.5, a 1000x500
     * image and imageRect (0,150,1000,650). The square crop is then (250,150,750,650). Each call
     * resets the crop, so a size change discards the user's rectangle.
     */
    private void layoutImage(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) return;
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
        imageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        crop.set(imageRect);
        if (square) {
            float s = Math.min(bw, bh);
            crop.set(imageRect.centerX() - s / 2, imageRect.centerY() - s / 2, imageRect.centerX() + s / 2, imageRect.centerY() + s / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // These four bands shade the image outside the crop without overlapping: top, bottom, then
        // left and right only between crop.top and crop.bottom.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, crop.top, dimPaint);
        canvas.drawRect(imageRect.left, crop.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, imageRect.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, linePaint);
        float r = handle / 3;
        canvas.drawCircle(crop.left, crop.top, r, linePaint);
        canvas.drawCircle(crop.right, crop.top, r, linePaint);
        canvas.drawCircle(crop.left, crop.bottom, r, linePaint);
        canvas.drawCircle(crop.right, crop.bottom, r, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = findCorner(x, y);
                lastX = x;
                lastY = y;
                // Returning false on a miss means the view gets no further events for that
                // gesture.
                return corner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (corner == 4) {
                    // The clamp keeps crop inside imageRect: with imageRect.left 0 and crop.left
                    // 30, a drag of -50 becomes max(-30, -50) = -30.
                    float dx = Math.max(imageRect.left - crop.left, Math.min(imageRect.right - crop.right, x - lastX));
                    float dy = Math.max(imageRect.top - crop.top, Math.min(imageRect.bottom - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                } else if (corner >= 0) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag, so a later move does nothing until
                // the next down.
                corner = -1;
                return true;
        }
    }

    /**
     * Corners are tested before the inside, in the order top-left, top-right, bottom-left,
     * bottom-right, so a touch near a corner resizes rather than moves.
     */
    private int findCorner(float x, float y) {
        float[][] pts = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - pts[i][0]) <= handle && Math.abs(y - pts[i][1]) <= handle) return i;
        }
        return crop.contains(x, y) ? 4 : -1;
    }

    // The corner opposite the dragged one stays fixed.
    private void resize(float x, float y) {
        boolean left = corner == 0 || corner == 2, top = corner == 0 || corner == 1;
        float fx = left ? crop.right : crop.left, fy = top ? crop.bottom : crop.top;
        float maxW = left ? fx - imageRect.left : imageRect.right - fx;
        float maxH = top ? fy - imageRect.top : imageRect.bottom - fy;
        // If minSize exceeds the room left to the image edge, the min wins and the side stops at
        // the edge.
        float w = Math.min(maxW, Math.max(minSize, Math.abs(x - fx)));
        float h = Math.min(maxH, Math.max(minSize, Math.abs(y - fy)));
        if (square) {
            // Example: maxW 500, maxH 250, w 300, h 250 gives min(300, 250) = 250 for both sides,
            // so the larger drag is followed only as far as the tighter edge allows.
            w = h = Math.min(Math.max(w, h), Math.min(maxW, maxH));
        }
        crop.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
    }

    /** The crop rectangle in bitmap pixels (equal sides when square). */
    public Rect getCropRect() {
        // s is bitmap pixels per screen pixel: a 2000-px bitmap shown 1000 px wide gives s=2, so a
        // 500-px crop becomes 1000 px. Sizes are kept between 1 and the bitmap's size, and left
        // and top are clamped so the rectangle stays inside the bitmap.
        float s = bitmap.getWidth() / imageRect.width();
        int w = Math.max(1, Math.min(bitmap.getWidth(), Math.round(crop.width() * s)));
        int h = square ? Math.min(w, bitmap.getHeight()) : Math.max(1, Math.min(bitmap.getHeight(), Math.round(crop.height() * s)));
        if (square) w = h;
        int l = Math.max(0, Math.min(bitmap.getWidth() - w, Math.round((crop.left - imageRect.left) * s)));
        int t = Math.max(0, Math.min(bitmap.getHeight() - h, Math.round((crop.top - imageRect.top) * s)));
        return new Rect(l, t, l + w, t + h);
    }

    public Bitmap getCroppedBitmap() {
        // The guard also keeps getCropRect from dividing by a zero imageRect width.
        if (bitmap == null || imageRect.isEmpty()) return null;
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
