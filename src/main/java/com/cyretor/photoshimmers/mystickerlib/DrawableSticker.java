/*
 * Draws a Drawable as a sticker sized by the drawable's intrinsic width and height, through the
 * sticker's matrix and alpha.
 */
package com.cyretor.photoshimmers.mystickerlib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Bounds are set on every draw because the size is read from the drawable itself, and the
        // save/restore keeps the matrix from affecting later drawing.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }
}
