/*
 * Robolectric test of StickerView touch handling with native graphics. A dynamic proxy stands in
 * for OnStickerOperationListener and records each callback name and its first argument, and
 * touch() sends a down, an optional move and an up event. Pixels are read back by rendering the
 * view to a bitmap, which shows the sticker moving and the delete corner being drawn.
 */
package com.cyretor.photoshimmers.mystickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyretor.photoshimmers.MyConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private final List<String> events = new ArrayList<>();
    private Object lastSticker;
    private StickerView view;
    private Sticker sticker;

    /** A 400x400 view with a blue 100x100 sticker, added at twice its size: it covers 100..300 on both axes. */
    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // The proxy implements every listener method, so the test sees all callbacks without
        // writing each one.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class}, (p, m, args) -> {
                    events.add(m.getName());
                    // Callbacks with no arguments set lastSticker to null.
                    lastSticker = args == null ? null : args[0];
                    return null;
                }));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        sticker = new DrawableSticker(new BitmapDrawable(view.getResources(), blue));
        view.addSticker(sticker);
    }

    @Test
    public void touchSelectsDragMovesAndTheCornerDeletes() {
        view.removeAllline();
        // Events recorded during setup and by removeAllline are cleared, so only the touches below
        // are counted.
        events.clear();
        touch(200, 200, 200, 200);
        assertEquals(Arrays.asList("onTouch", "onStickerClicked", "Ontap"), events);
        assertSame(sticker, lastSticker);
        // (100, 94) lies just above the sticker's top-left corner at 100, where the red delete
        // icon is drawn.
        assertEquals("delete corner shown", Color.RED, capture().getPixel(100, 94));

        events.clear();
        // Dragging by (60, 50) moves the sticker from 100..300 to 160..360 across and 150..350
        // down, so (350, 340) turns blue and (130, 120) is left empty.
        touch(200, 200, 260, 250);
        assertEquals(Arrays.asList("onTouch", "onDrag", "onStickerDragFinished"), events);
        Bitmap moved = capture();
        assertEquals(Color.BLUE, moved.getPixel(350, 340));
        assertEquals(Color.TRANSPARENT, moved.getPixel(130, 120));

        events.clear();
        // (160, 150) is the moved sticker's top-left corner, so this tap hits the delete icon.
        touch(160, 150, 160, 150);
        assertEquals(Arrays.asList("onStickerDeleted"), events);
        assertSame(sticker, lastSticker);
        assertEquals(Color.TRANSPARENT, capture().getPixel(250, 250));
        // Once the sticker is deleted, this tap records no event.
        touch(250, 250, 250, 250);
        assertEquals("nothing left to touch", 1, events.size());
    }

    private Bitmap capture() {
        return MyConst.getBitmapFromView(view);
    }

    private void touch(float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up are 20 ms apart; a tap with the same start and end point sends no
        // move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x || toY != y) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
