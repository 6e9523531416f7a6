/*
 * Shows one picture that starts fitted and centred in the view, and can be zoomed between 1x and
 * 3x and dragged. Two matrices combine: baseMatrix, rebuilt on each layout, fits the drawable to
 * the view, and suppMatrix holds the user's zoom and pan. applyMatrix multiplies them, pushes the
 * picture back against the edges and hands the result to the ImageView. Touches go to a pinch
 * detector and to a scroll and double-tap detector. The parent is told not to intercept while the
 * picture is zoomed or while more than one finger is down.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 大图预览: fits the picture in the view, zooms it from 1x to 3x with two fingers or a double
 * tap, and drags the zoomed picture; the pager gets the swipes only while it is not zoomed.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    /**
     * Fit of the drawable into the view; it is set only in onLayout.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the fit. Only uniform scales and translations are applied to it,
     * so its X scale is the zoom level that getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch product of the two matrices, passed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom. At 1x the factor 2 gives 2x; when zoomed, the
                // factor 1/scale brings it back to 1x, e.g. 2.5 * 0.4 = 1.
                zoomBy(getScale() > 1f ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the target zoom to [1, 3] and applies only the ratio needed to reach it. For
        // example, at 2.5 with factor 2 the target 5 clamps to 3, and the matrix is scaled by 3 /
        // 2.5 = 1.2.
        float scale = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor)) / getScale();
        suppMatrix.postScale(scale, scale, focusX, focusY);
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (d != null) {
            // CENTER keeps the aspect ratio, so the fitted picture fills one dimension and is
            // centred in the other. It is recomputed on every layout, so a size change refits the
            // picture.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            applyMatrix();
        }
    }

    /**
     * Centres a side smaller than the view and keeps a larger side from leaving a gap at an edge.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // The edge correction goes into suppMatrix, not only into the drawn matrix, so the next
        // gesture starts from the corrected position. The draw matrix is then rebuilt with it.
        suppMatrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. A side that fits is centred: with size 1000 and span
     * 100..700 the shift is (1000 - 600) / 2 - 100 = 100. A larger side is moved so no gap shows:
     * 100..1600 gives -100, -700..800 gives 200, and -50..1450 needs 0.
     */
    private static float fix(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the picture is zoomed, or during a pinch, the parent is asked not to intercept, so
        // the pager's swipes reach it only at 1x with one finger.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
