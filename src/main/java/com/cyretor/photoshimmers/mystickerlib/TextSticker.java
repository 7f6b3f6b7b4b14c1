/*
 * Holds the text, colour, alignment and typeface, but text, alignment and typeface reach the
 * screen only through resizeText, which rebuilds the StaticLayout that draw paints. draw reads
 * staticLayout, so resizeText has to run after the size is set and after any text, alignment or
 * typeface change. The background drawable is drawn at full strength; the sticker alpha applies
 * only to the text.
 */
package com.cyretor.photoshimmers.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text on a background drawable, in a box of the size the editor sets. The editor's sizes are
 * 50 px plus the text (22 px per character, 30 px per line), so the text area is the box less 25 px
 * on every side; resizeText shrinks the text until its StaticLayout fits that area.
 */
public class TextSticker extends Sticker {
    private static final int PADDING = 25;
    private static final float MIN_TEXT_SIZE = 4;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private StaticLayout staticLayout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text = "";
    private String fontName;
    private int color = Color.BLACK;
    private int width;
    private int height;

    public TextSticker(Context context) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        textPaint.setTypeface(typeface);
        this.fontName = fontName;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public String getFontName() {
        return fontName;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void resizeText() {
        // The area is floored at 1 px, so a box narrower than 50 px still gives StaticLayout a
        // positive width.
        int areaWidth = Math.max(1, width - 2 * PADDING);
        int areaHeight = Math.max(1, height - 2 * PADDING);
        // The search starts at the area height and steps down 1 px at a time; a 250 px high box
        // gives a 200 px area and a first size of 200.
        float size = areaHeight;
        staticLayout = buildLayout(size, areaWidth);
        // The loop stops at MIN_TEXT_SIZE even if the text still overflows; draw then centres the
        // layout, so the text extends past the top and bottom of the box.
        while (size > MIN_TEXT_SIZE && staticLayout.getHeight() > areaHeight) {
            size -= 1;
            staticLayout = buildLayout(size, areaWidth);
        }
    }

    private StaticLayout buildLayout(float size, int areaWidth) {
        textPaint.setTextSize(size);
        // A spacing multiplier of 1 and 0 extra keep the plain line height, and includepad false
        // leaves font padding out of the height being fitted.
        return new StaticLayout(text, textPaint, areaWidth, alignment, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        textPaint.setColor(color);
        // setColor also sets the paint's alpha, so it must come first; the colour's alpha is then
        // scaled by the sticker alpha, for example 255 * 128 / 255 = 128.
        textPaint.setAlpha(Color.alpha(color) * alpha / 255);
        // Shifts right by the padding and centres the layout vertically in the whole box; the
        // alignment handles horizontal placement within the area.
        canvas.translate(PADDING, (height - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
