/*
 * Draws a spinning 270-degree arc until told that payment succeeded, then animates a full circle
 * followed by a check mark and notifies a listener when done. Attaching and detaching start and
 * stop an endless rotation animator that feeds startAngle. setSuccessfullyStatus flips the success
 * flag, stops that animator and runs a 600 ms fraction from 0 to 1. onDraw reads the flag and
 * fraction on each frame: the first half of the fraction sweeps the circle and the second half
 * traces the tick.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.input_password_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 支付中的转圈进度；setSuccessfullyStatus() 后画出整圆和对勾，动画结束回调 onPasswordCorrectly()
 */
public class MDProgressBar extends View {

    private static final int COLOR = Color.parseColor("#2F7CF6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path tick = new Path();
    private final Path tickPart = new Path();

    private ValueAnimator rotateAnimator;
    private float startAngle;
    private boolean success;
    /** 成功动画进度 0..1 */
    private float successFraction;
    private OnPasswordCorrectlyListener listener;

    public MDProgressBar(Context context) {
        this(context, null);
    }

    public MDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(COLOR);
        // Stroke width is 4 dp converted to pixels, for example 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view re-attached after success keeps showing the finished tick instead of spinning
        // again.
        if (!success) {
            startRotate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The rotation repeats forever, so it is cancelled here to stop it requesting frames for a
        // detached view.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void startRotate() {
        // Cancelling any earlier animator keeps a single source writing startAngle.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotateAnimator.start();
    }

    /**
     * 支付成功：停止转圈，画对勾，画完回调监听
     */
    public void setSuccessfullyStatus() {
        // Set first so the next onDraw switches to the success branch.
        success = true;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the final value before the listener runs, so the circle and tick are
                // complete when it is called.
                successFraction = 1f;
                invalidate();
                if (listener != null) {
                    listener.onPasswordCorrectly();
                }
            }
        });
        animator.start();
    }

    public void setOnPasswordCorrectlyListener(OnPasswordCorrectlyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // Subtracting the stroke keeps the outer half of the stroke inside the view: 100 x 80 px
        // with a 12 px stroke gives a 68 px square at left 16, top 6.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        if (!success) {
            canvas.drawArc(oval, startAngle, 270f, false, paint);
            return;
        }
        // 整圆
        canvas.drawArc(oval, -90f, 360f * Math.min(1f, successFraction * 2f), false, paint);
        // 对勾
        if (successFraction > 0.5f) {
            // Tick points are fractions of the square, so the mark scales with the view. At
            // fraction 0.75 the segment covers (0.75 - 0.5) x 2, half the tick's length, while the
            // circle sweep is already capped at 360 degrees.
            tick.reset();
            tick.moveTo(left + size * 0.27f, top + size * 0.52f);
            tick.lineTo(left + size * 0.45f, top + size * 0.68f);
            tick.lineTo(left + size * 0.75f, top + size * 0.36f);
            PathMeasure measure = new PathMeasure(tick, false);
            tickPart.reset();
            measure.getSegment(0, measure.getLength() * (successFraction - 0.5f) * 2f, tickPart, true);
            canvas.drawPath(tickPart, paint);
        }
    }

    public interface OnPasswordCorrectlyListener {
        void onPasswordCorrectly();
    }
}
