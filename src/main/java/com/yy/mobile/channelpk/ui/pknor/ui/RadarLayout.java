/*
 * Draws a radar effect directly on a FrameLayout. A repeating 2-second linear animator moves
 * mProgress from 0 to 1 and invalidates the view. onDraw paints three filled circles, a third of a
 * cycle apart, that grow from the centre and fade as they grow. mIsRunning makes repeated start or
 * stop calls do nothing and stops onDraw from drawing when idle. Detaching stops the animation.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.yy.mobile.util.log.MLog;

/**
 * 匹配中的雷达波纹：从中心向外扩散并渐隐的圆
 */
public class RadarLayout extends FrameLayout {

    private static final String TAG = "RadarLayout";
    private static final int WAVE_COUNT = 3;
    private static final long WAVE_DURATION = 2000;
    private static final int WAVE_COLOR = Color.parseColor("#8CFFFFFF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;
    private boolean mIsRunning;

    public RadarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A FrameLayout does not call onDraw by default, so the waves would never be drawn without
        // this.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(WAVE_COLOR);
    }

    public void startRadarAnimation() {
        if (mIsRunning) {
            return;
        }
        MLog.info(TAG, "startRadarAnimation");
        mIsRunning = true;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(WAVE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRadarAnimation() {
        if (!mIsRunning) {
            return;
        }
        MLog.info(TAG, "stopRadarAnimation");
        mIsRunning = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resets and redraws so the last frame of waves disappears right away.
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsRunning) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The largest circle fits the shorter side.
        float maxRadius = Math.min(cx, cy);
        int baseAlpha = Color.alpha(WAVE_COLOR);
        for (int i = 0; i < WAVE_COUNT; i++) {
            // Each wave is offset by i/3 and wrapped back into the 0 to 1 range. For example,
            // progress 0.5 gives fractions 0.5, 0.83 and 0.17. Each fraction sets the radius as
            // that share of maxRadius and the alpha as the remaining share of the base alpha.
            float fraction = (mProgress + (float) i / WAVE_COUNT) % 1f;
            mPaint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRadarAnimation();
        super.onDetachedFromWindow();
    }
}
