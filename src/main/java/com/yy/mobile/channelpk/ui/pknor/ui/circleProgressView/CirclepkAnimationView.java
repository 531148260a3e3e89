/*
 * Draws a gift counter as a ring: a background circle, a progress arc from the top whose sweep is
 * the current count over the maximum, a center icon loaded with Glide, a shaded pie for the
 * cooldown time left, and a count/max label. Setters clamp counts to zero or more and invalidate,
 * and onDraw works out all geometry from the padded size on each frame. startCountDown moves
 * mCoolingFraction from 1 down to 0 through a CountDownTimer and then notifies the PKCoolingLayer
 * listener. playAnimationOnce scales the view up and back, and stopAnimation cancels both the
 * countdown and the scale animation and resets the scale.
 */
package com.yy.mobile.channelpk.ui.pknor.ui.circleProgressView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yy.mobile.util.log.MLog;

/**
 * 皇冠礼物统计圈：外环显示当前礼物数/上限，中间为礼物图标，冷却时覆盖倒计时扇形
 */
public class CirclepkAnimationView extends View {

    private static final String TAG = "CirclepkAnimationView";
    private static final int DEFAULT_COLOR = Color.parseColor("#FFD200");
    private static final int ALERT_COLOR = Color.parseColor("#FF3B30");
    private static final int RING_BG_COLOR = Color.parseColor("#66000000");
    private static final int COOLING_COLOR = Color.parseColor("#99000000");
    /**
     * The timer ticks every 100 ms, so the cooling pie redraws about ten times a second.
     */
    private static final long COUNT_DOWN_INTERVAL = 100;

    private final Paint mRingBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCoolingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * FILTER_BITMAP_FLAG smooths the icon when drawBitmap scales it into mInnerRect.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These rectangles are reused on each frame so onDraw allocates none. mRingRect is the
     * centerline of the ring's stroke, and mInnerRect is the area inside the ring that holds the
     * icon and the cooling pie.
     */
    private final RectF mRingRect = new RectF();
    private final RectF mInnerRect = new RectF();

    private int mColor = DEFAULT_COLOR;
    private int mCurrentGiftCount;
    /**
     * An alert count of 0 turns the alert color off. Otherwise the arc switches to ALERT_COLOR
     * once the count reaches this value.
     */
    private int mAlertCount;
    /**
     * A maximum of 0 hides both the progress arc and the label.
     */
    private int mMaxCount;

    private CountDownTimer mCountDownTimer;
    /**
     * Starts at 1 when cooling begins and shrinks toward 0. At 0 no pie is drawn.
     */
    private float mCoolingFraction;
    private PKCoolingLayer.OnCountDownFinishedListener mOnCountDownFinishedListener;

    private String mIconUrl;
    private Bitmap mCenterBitmap;
    private ObjectAnimator mOnceAnimator;

    public CirclepkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        mRingBgPaint.setColor(RING_BG_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mCoolingPaint.setStyle(Paint.Style.FILL);
        mCoolingPaint.setColor(COOLING_COLOR);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * A missing resource id falls back to DEFAULT_COLOR. This color is used for the progress arc
     * only while the count is below the alert count.
     */
    public void setColorResourseId(int colorRes) {
        try {
            mColor = ContextCompat.getColor(getContext(), colorRes);
        } catch (Resources.NotFoundException e) {
            MLog.error(TAG, "setColorResourseId not found: " + colorRes);
            mColor = DEFAULT_COLOR;
        }
        invalidate();
    }

    public void setOnCountDownFinishedListener(PKCoolingLayer.OnCountDownFinishedListener listener) {
        mOnCountDownFinishedListener = listener;
    }

    public void setCurrentGiftCount(int count) {
        // A negative count clamps to 0. A count above mMaxCount is kept for the label, but the arc
        // stops at a full circle.
        mCurrentGiftCount = Math.max(0, count);
        invalidate();
    }

    public void setAlertCount(int count) {
        mAlertCount = Math.max(0, count);
        invalidate();
    }

    public void setMaxCount(int count) {
        mMaxCount = Math.max(0, count);
        invalidate();
    }

    /**
     * 开始冷却倒计时，结束时回调 OnCountDownFinishedListener
     */
    public void startCountDown(final int millis) {
        MLog.info(TAG, "startCountDown millis:" + millis);
        // Any running timer is cancelled first, so calling this again restarts the countdown
        // instead of running two timers. The cancelled timer never reaches onFinish.
        cancelCountDown();
        // A duration of zero or less finishes at once, so the listener still fires.
        if (millis <= 0) {
            onCountDownFinished();
            return;
        }
        mCoolingFraction = 1f;
        mCountDownTimer = new CountDownTimer(millis, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Fraction of the time left. For example, 3000 ms in total with 1500 ms left gives
                // 0.5, a half pie. The min call keeps a tick that reports more than the total from
                // going above 1.
                mCoolingFraction = Math.min(1f, (float) millisUntilFinished / millis);
                invalidate();
            }

            @Override
            public void onFinish() {
                // The field is cleared before the callback runs, so a listener that calls
                // startCountDown again keeps its new timer instead of having it set back to null.
                mCountDownTimer = null;
                onCountDownFinished();
            }
        };
        mCountDownTimer.start();
        invalidate();
    }

    /**
     * Shared end path for the zero-duration case and the timer's onFinish. It hides the pie,
     * redraws, and then notifies the listener if one is set.
     */
    private void onCountDownFinished() {
        mCoolingFraction = 0f;
        invalidate();
        if (mOnCountDownFinishedListener != null) {
            mOnCountDownFinishedListener.onCountDownFinished();
        }
    }

    /**
     * Stops the timer without notifying the listener and hides the pie. It does not invalidate, so
     * callers must redraw.
     */
    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCoolingFraction = 0f;
    }

    /**
     * Scale is reset to 1 because a cancelled animator leaves the view at whatever scale it had
     * reached.
     */
    public void stopAnimation() {
        cancelCountDown();
        if (mOnceAnimator != null) {
            mOnceAnimator.cancel();
            mOnceAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
        invalidate();
    }

    public void setCenterImageInfo(final String iconUrl) {
        // A null or empty URL clears the icon.
        if (TextUtils.isEmpty(iconUrl)) {
            mIconUrl = null;
            mCenterBitmap = null;
            invalidate();
            return;
        }
        // If the URL is the same and its bitmap is already loaded, nothing is reloaded. If the
        // same URL is still loading (bitmap is null), it is requested again.
        if (iconUrl.equals(mIconUrl) && mCenterBitmap != null) {
            return;
        }
        // mIconUrl is set before the load starts, so the callback can check whether its URL is
        // still the current one.
        mIconUrl = iconUrl;
        // Glide.with throws IllegalArgumentException for a destroyed activity context. The error
        // is logged and the icon is left unchanged.
        try {
            Glide.with(getContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // A bitmap that arrives after the URL has changed is dropped, so a slow
                    // earlier load cannot replace a newer icon.
                    if (iconUrl.equals(mIconUrl)) {
                        mCenterBitmap = resource;
                        invalidate();
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On failure, the icon already drawn, if any, stays on screen, because
                    // mCenterBitmap is not cleared when the URL changes.
                    MLog.error(TAG, "load center image failed: " + iconUrl);
                }
            });
        } catch (IllegalArgumentException e) {
            MLog.error(TAG, "setCenterImageInfo error: " + e);
        }
    }

    /**
     * 送出皇冠礼物时弹一下
     */
    public void playAnimationOnce(Context context) {
        // The pop is skipped only when the context is an activity that is finishing. Any other
        // context always plays it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Cancelling the previous animator stops it before the new one starts, so two pops never
        // run at once.
        if (mOnceAnimator != null) {
            mOnceAnimator.cancel();
        }
        // Scales both axes from 1 to 1.3 and back to 1 over 400 ms, around the view's pivot, which
        // is the center by default.
        mOnceAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f, 1f));
        mOnceAnimator.setDuration(400);
        mOnceAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square that fits inside the padding. A view that is not laid out
        // yet, or is fully padded, draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is 8% of the side, but at least 2 px, and the radius subtracts it so the
        // stroke stays inside the square. For example, a side of 100 gives a stroke of 8 and a
        // ring radius of 46.
        float stroke = Math.max(2f, size * 0.08f);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The inner radius sits one full stroke inside the centerline. With a side of 100 it is
        // 38, while the ring's stroke covers 42 to 50, which leaves a gap of half a stroke.
        float innerRadius = radius - stroke;
        mInnerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        mRingBgPaint.setStrokeWidth(stroke);
        canvas.drawOval(mRingRect, mRingBgPaint);

        // For example, 3 of 10 gives 0.3, a 108° arc drawn clockwise from twelve o'clock (-90°).
        // 15 of 10 caps at a full circle.
        float progress = mMaxCount > 0 ? Math.min(1f, (float) mCurrentGiftCount / mMaxCount) : 0f;
        if (progress > 0) {
            // The alert color takes over from mColor once the count reaches mAlertCount. For
            // example, with an alert count of 8, the arc changes color at 8 of 10.
            boolean alert = mAlertCount > 0 && mCurrentGiftCount >= mAlertCount;
            mProgressPaint.setColor(alert ? ALERT_COLOR : mColor);
            mProgressPaint.setStrokeWidth(stroke);
            canvas.drawArc(mRingRect, -90, 360 * progress, false, mProgressPaint);
        }

        // Drawing a recycled bitmap throws, so a recycled bitmap is skipped.
        if (mCenterBitmap != null && !mCenterBitmap.isRecycled()) {
            canvas.drawBitmap(mCenterBitmap, null, mInnerRect, mBitmapPaint);
        }

        if (mCoolingFraction > 0) {
            // Wedge that starts at twelve o'clock and whose sweep shrinks as time runs out. It is
            // drawn over the icon to shade it.
            canvas.drawArc(mInnerRect, -90, 360 * mCoolingFraction, true, mCoolingPaint);
        }

        if (mMaxCount > 0) {
            mTextPaint.setTextSize(size * 0.2f);
            // The text size is 20% of the side. The label's baseline sits 85% of the inner radius
            // below the center, near the bottom of the icon.
            canvas.drawText(mCurrentGiftCount + "/" + mMaxCount, cx, cy + innerRadius * 0.85f, mTextPaint);
        }
    }
}
