/*
 * Keeps a stack of stickers drawn after the layout's children and runs one touch sequence at a
 * time through a small state machine. onInterceptTouchEvent claims a down that lands on the delete
 * circle or on a sticker; onTouchEvent then moves through NONE, DRAG, ZOOM and DELETE. Each move
 * rebuilds the handled sticker's matrix from a snapshot taken when the gesture started, rather
 * than adding to the previous move. handlingSticker is the shared selection: drawing reads it for
 * the frame, touch handling changes it, and replace and delete swap or clear it.
 */
package com.cyretor.photoshimmers.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A RelativeLayout that draws its stickers over its children. One finger drags a sticker, two
 * fingers scale and rotate it, and the selected sticker has a frame whose top-left circle deletes it.
 */
public class StickerView extends RelativeLayout {

    /**
     * Callbacks from gesture handling. onTouch fires on every down on a sticker, Ontap and
     * onStickerClicked fire together on a single tap, onStickerDoubleTapped and onDoubletap fire
     * together on a second quick tap, and removeline fires when the selection is cleared.
     */
    public interface OnStickerOperationListener {
        void Ontap(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void removeline();

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onDoubletap(Sticker sticker);

        void onDrag(Sticker sticker);

        void onTouch(Sticker sticker);
    }

    /**
     * Gesture modes of the current touch sequence; up, cancel and the end of a pinch all set the
     * mode back to NONE.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3;
    /**
     * Index 0 is drawn first, so the last sticker appears on top, and findSticker searches from
     * the end.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Matrix of the handled sticker at the start of a drag or pinch; every move starts from it, so
     * per-event rounding does not build up.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * View-space centre of the sticker, captured when the second finger lands; scale and rotation
     * both turn about this point.
     */
    private PointF pivot = new PointF();
    private float iconRadius;
    private int touchSlop;
    private Sticker handlingSticker;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, oldDistance, oldRotation;
    /**
     * With lastTapTime, this remembers the last single tap so that a second one can be recognised
     * as a double tap.
     */
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Radius of the delete circle is 12 dp, for example 36 px at density 3.
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred, scaled to fit half the view, and selects it. */
    public void addSticker(Sticker sticker) {
        Matrix m = sticker.getMatrix();
        m.reset();
        float vw = getWidth(), vh = getHeight();
        // Before the first layout the view is 0x0, so the sticker keeps an identity matrix and
        // sits at the top-left at its own size.
        if (vw > 0 && vh > 0) {
            // For a 1000x800 view and a 500x500 sticker, min(2, 1.6) / 2 = 0.8. The sticker
            // becomes 400x400 and is translated by (300, 200), which centres it.
            float scale = Math.min(vw / sticker.getWidth(), vh / sticker.getHeight()) / 2f;
            m.postScale(scale, scale);
            m.postTranslate((vw - sticker.getWidth() * scale) / 2f, (vh - sticker.getHeight() * scale) / 2f);
        }
        // Appended last, so it draws on top and wins hit tests.
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Puts the sticker in place of the selected one with the same matrix. A sticker already in the
     * view (the editor passes the text sticker it has just changed) is only redrawn.
     */
    public void replace(Sticker sticker) {
        if (stickers.contains(sticker)) {
            invalidate();
            return;
        }
        if (handlingSticker == null || sticker == null) {
            return;
        }
        // Copying the matrix keeps position, scale and rotation; the new sticker's own width and
        // height then grow from the old top-left corner.
        sticker.getMatrix().set(handlingSticker.getMatrix());
        // Writing at the same index keeps the stacking order.
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /** Clears the selection frame. */
    public void removeAllline() {
        // The stickers stay in the list; only the selection goes, so the next pass draws no frame
        // or delete circle.
        handlingSticker = null;
        invalidate();
        if (listener != null) {
            listener.removeline();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stickers always cover the layout's own child views.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null) {
            // Corner order is TL, TR, BL, BR, so the four lines are the top, left, right and
            // bottom edges.
            float[] c = handlingSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], framePaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], framePaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], framePaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], framePaint);
            iconPaint.setColor(Color.RED);
            // The delete circle sits on the mapped top-left corner, so it follows rotation; the
            // white cross spans half the radius each way from that corner.
            canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
            iconPaint.setColor(Color.WHITE);
            float d = iconRadius / 2f;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, iconPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, iconPaint);
        }
    }

    private Sticker findSticker(float x, float y) {
        // Searching from the top of the stack means overlapping stickers resolve to the one drawn
        // last.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private boolean onDeleteIcon(float x, float y) {
        if (handlingSticker == null) {
            return false;
        }
        float[] c = handlingSticker.getMappedCorners();
        // The hit area is a plain circle of iconRadius around the mapped top-left corner, whatever
        // the sticker's scale or rotation.
        return Math.hypot(x - c[0], y - c[1]) <= iconRadius;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first finger decides. A down on the delete circle or on any sticker takes the
        // whole gesture away from the children. A down anywhere else clears the selection and
        // leaves the children to handle it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (onDeleteIcon(ev.getX(), ev.getY()) || findSticker(ev.getX(), ev.getY()) != null) {
                return true;
            }
            if (handlingSticker != null) {
                removeAllline();
            }
        }
        return false;
    }

    /**
     * Both helpers read only pointers 0 and 1, so a third finger does not change the scale or the
     * angle.
     */
    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private static float rotation(MotionEvent ev) {
        // Angle in degrees, between -180 and 180, of the line from pointer 1 to pointer 0. The
        // difference between two calls gives the twist to apply.
        return (float) Math.toDegrees(Math.atan2(ev.getY(0) - ev.getY(1), ev.getX(0) - ev.getX(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position anchors both the slop check and every drag offset.
                downX = x;
                downY = y;
                moved = false;
                // The delete circle is checked before the stickers, so it wins where it overlaps
                // another sticker.
                if (onDeleteIcon(x, y)) {
                    mode = DELETE;
                    return true;
                }
                Sticker touched = findSticker(x, y);
                if (touched == null) {
                    mode = NONE;
                    // Returning false on the down means this view receives no more events of this
                    // gesture.
                    return false;
                }
                // Touching a sticker selects it and draws its frame even before it moves.
                handlingSticker = touched;
                mode = DRAG;
                invalidate();
                if (listener != null) {
                    listener.onTouch(touched);
                }
                downMatrix.set(touched.getMatrix());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch of the selected sticker even if it lands off the
                // sticker; during DELETE it is ignored.
                if (handlingSticker != null && mode != DELETE && ev.getPointerCount() >= 2) {
                    oldDistance = distance(ev);
                    oldRotation = rotation(ev);
                    // The pivot and the base matrix are captured again each time a finger lands,
                    // so every pinch starts from the sticker's current state.
                    pivot = handlingSticker.getMappedCenter();
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && handlingSticker != null) {
                    // Nothing moves until the finger travels touchSlop from the down point, so a
                    // small jitter still counts as a tap. Once past the slop, moved stays true for
                    // the rest of the gesture.
                    if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                        break;
                    }
                    moved = true;
                    // The matrix is reset to the snapshot and then moved by the total offset since
                    // the down. For example, a down at (100,100) and a finger now at (130,90) give
                    // postTranslate(30,-10), however many moves came before.
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(x - downX, y - downY);
                    invalidate();
                    if (listener != null) {
                        listener.onDrag(handlingSticker);
                    }
                } else if (mode == ZOOM && handlingSticker != null && ev.getPointerCount() >= 2) {
                    // Scale is the current finger distance over the starting distance: 200 px
                    // apart at the second touch and 300 px now gives 1.5. Scaling and rotating
                    // about the same pivot keeps the sticker's centre fixed.
                    float scale = distance(ev) / oldDistance;
                    Matrix m = handlingSticker.getMatrix();
                    m.set(downMatrix);
                    m.postScale(scale, scale, pivot.x, pivot.y);
                    m.postRotate(rotation(ev) - oldRotation, pivot.x, pivot.y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch. Because the mode is then NONE, the
                // remaining finger neither drags nor counts as a tap when it lifts.
                if (mode == ZOOM) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(handlingSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The delete fires only if the finger is still over the circle when it lifts, so
                // sliding off cancels it.
                if (mode == DELETE && onDeleteIcon(x, y)) {
                    Sticker deleted = handlingSticker;
                    stickers.remove(deleted);
                    handlingSticker = null;
                    invalidate();
                    if (listener != null) {
                        listener.onStickerDeleted(deleted);
                    }
                } else if (mode == DRAG && handlingSticker != null) {
                    // A drag past the slop reports its end; otherwise the gesture counts as a tap.
                    if (moved) {
                        if (listener != null) {
                            listener.onStickerDragFinished(handlingSticker);
                        }
                    } else {
                        onTap(handlingSticker, ev.getEventTime());
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void onTap(Sticker sticker, long time) {
        // Two taps on the same sticker within the system double-tap timeout, measured between
        // their up events, make a double tap. Clearing lastTapSticker makes a third quick tap
        // start a new single tap.
        if (sticker == lastTapSticker && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapSticker = null;
            if (listener != null) {
                listener.onStickerDoubleTapped(sticker);
                listener.onDoubletap(sticker);
            }
            return;
        }
        lastTapSticker = sticker;
        lastTapTime = time;
        if (listener != null) {
            listener.onStickerClicked(sticker);
            listener.Ontap(sticker);
        }
    }
}
