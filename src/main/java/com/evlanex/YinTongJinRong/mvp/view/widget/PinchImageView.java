/*
 * Image view that, while a drawable is set, sends every touch to a scale detector and a gesture
 * detector. Pinching scales the image matrix around the fingers, dragging pans only while zoomed
 * in, and a double tap restores the scale type from the layout. The first pinch or pan switches
 * the view to MATRIX mode and seeds the matrix from the transform currently on screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、拖动的图片，双击还原
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** 相对初始（FIT_CENTER）的缩放倍数 */
    private float scale = 1f;
    /**
     * Scale type from the layout attributes, which reset restores.
     */
    private ScaleType initScaleType;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The running scale is clamped to 1..5 and the factor actually applied is
                // recomputed; for example, at scale 4 a pinch of 1.5 would reach 6, so the target
                // is 5 and only 1.25 is applied.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                toMatrixMode();
                // Scaling around the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    toMatrixMode();
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to move the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    /** 第一次手势时，从当前显示的矩阵开始 */
    private void toMatrixMode() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Copying the displayed matrix first keeps the image in place when the scale type
            // switches to MATRIX.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void reset() {
        scale = 1f;
        // Clearing the matrix and restoring the original scale type lets the view compute its own
        // fit again.
        matrix.reset();
        setScaleType(initScaleType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable there is nothing to transform, so the default touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
