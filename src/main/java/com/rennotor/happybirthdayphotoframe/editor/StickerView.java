/*
 * Shows one sticker bitmap across the whole edit area, placed by a single Matrix that is shared by
 * placement, drawing, hit tests and gestures. setBitmap stores the picture, and place() centres it
 * once the view has a size, either at once or later from onSizeChanged. onTouchEvent takes a touch
 * only on the picture or, in edit mode, on its delete control. One finger then drags the picture
 * and a second finger scales and rotates it about its centre, while the listener hears of
 * selection, bring-to-front and removal.
 */
package com.rennotor.happybirthdayphotoframe.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker. The view covers the whole edit area and draws its picture through a matrix, so a
 * touch that misses the picture (and its delete control) is declined and reaches the views below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    // False until the picture has been centred in a laid-out view.
    private boolean placed;
    private boolean inEdit;
    private StickerOperationListener listener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the delete circle, 12 dp in pixels; onDelete accepts touches up to 1.5 times this
     * from the corner, 18 dp.
     */
    private final float deleteRadius;

    // Gesture state: dragging keeps the last point, two fingers the last distance and angle.
    private boolean dragging, twoFingers, deletePressed;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so place() fits the new picture instead of returning early.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    // Read by tests in this package.
    Matrix getPictureMatrix() {
        return matrix;
    }

    /**
     * Centres the picture, fitted into half the view's shorter side (never enlarged).
     */
    private void place() {
        // With no picture or no laid-out size there is nothing to fit, and onSizeChanged tries
        // again later. Once placed is set, later resizes keep the user's moves.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1080x1920 view and an 800x600 picture give 1080 / 2 / 800 = 0.675, while a
        // 100x100 picture gives 5.4, capped at 1.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled size: in the 0.675 case x = (1080 - 540) / 2 = 270 and y = (1920 -
        // 405) / 2 = 757.5.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // The picture's corners mapped to the view: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Modulo 8 closes the outline, so the last pass joins the bottom-left corner back
                // to the top-left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], linePaint);
            }
            // Delete control at the top-left corner: a filled circle with an X.
            float r = deleteRadius, x = c[0], y = c[1], arm = r / 2;
            canvas.drawCircle(x, y, r, deletePaint);
            canvas.drawLine(x - arm, y - arm, x + arm, y + arm, linePaint);
            canvas.drawLine(x - arm, y + arm, x + arm, y - arm, linePaint);
        }
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // The touch is mapped back into bitmap pixels, so the rectangle test also holds for a
        // rotated picture.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private boolean onDelete(float x, float y) {
        float[] c = corners();
        // Only in edit mode, since the control is drawn only then; the 1.5 factor gives a larger
        // target than the drawn circle.
        return inEdit && Math.hypot(x - c[0], y - c[1]) <= deleteRadius * 1.5;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the picture, because the control sits on the corner and partly
                // lies outside the picture.
                if (onDelete(event.getX(), event.getY())) {
                    deletePressed = true;
                    return true;
                }
                if (!onPicture(event.getX(), event.getY())) {
                    // Declining ACTION_DOWN means the rest of this gesture is not delivered here,
                    // so the views below receive it.
                    return false;
                }
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                // Raises this view above its siblings, so it draws on top and gets the first
                // chance at later touches.
                bringToFront();
                if (listener != null) {
                    listener.onSelect(this);
                    listener.onBringToFront(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts a pinch; a third finger, or a finger
                // with no drag, changes nothing.
                if (dragging && event.getPointerCount() == 2) {
                    twoFingers = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float distance = distance(event), angle = angle(event);
                    float[] c = corners();
                    // The midpoint of the top-left and bottom-right corners is the picture's
                    // centre, so scaling and rotating keep it in place.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // Two fingers on one point give a zero distance, and dividing by it would
                    // fail, so the scale step is skipped.
                    if (lastDistance > 0 && distance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, cx, cy);
                    }
                    matrix.postRotate(angle - lastAngle, cx, cy);
                    lastDistance = distance;
                    lastAngle = angle;
                    invalidate();
                } else if (dragging) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Back to dragging with the finger that stays down.
                if (twoFingers && event.getPointerCount() == 2) {
                    // With two pointers the lifted one is at getActionIndex, so the other is index
                    // 1 or 0. The drag resumes from its position without a jump.
                    int stay = event.getActionIndex() == 0 ? 1 : 0;
                    twoFingers = false;
                    lastX = event.getX(stay);
                    lastY = event.getY(stay);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Removal needs both the press and the release on the control, so sliding off the
                // control cancels it.
                if (deletePressed && onDelete(event.getX(), event.getY()) && listener != null) {
                    listener.onRemove();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = twoFingers = deletePressed = false;
                return true;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Angle of the line from pointer 0 to pointer 1 in degrees, from -180 to 180 as atan2
        // gives it.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
