/*
 * A container holding one single-line white TextView that it scrolls leftward in a loop when the
 * text is wider than the visible width. setText measures the text, sizes the TextView to that full
 * width and starts a ValueAnimator if scrolling is needed. The visible width is mMarqueWidth when
 * set, otherwise the layout's own width.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.util.log.MLog;

/**
 * 跑马灯：文字超出显示宽度时从右向左循环滚动
 */
public class MarqueeLayout extends FrameLayout {

    private static final String TAG = "MarqueeLayout";
    private static final float SPEED_DP_PER_SECOND = 50f;
    private static final long FIRST_SCROLL_DELAY = 1000;

    private TextView mTextView;
    private int mMarqueWidth;
    private int mTextWidth;
    private ValueAnimator mAnimator;

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * 跑马灯可见宽度（px）
     */
    public void setMarqueWidth(int width) {
        mMarqueWidth = width;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Also resizes the layout itself when it already has LayoutParams, so the clipped area
        // matches the width used in the scroll check.
        if (lp != null) {
            lp.width = width;
            setLayoutParams(lp);
        }
    }

    public void setText(CharSequence text) {
        // Cancels the old loop first, so it cannot keep moving the new text.
        stopScroll();
        mTextView.setText(text);
        mTextView.setTranslationX(0);
        // 文字按完整宽度布局，由本控件裁剪
        mTextWidth = (int) Math.ceil(Layout.getDesiredWidth(text == null ? "" : text, mTextView.getPaint()))
                + mTextView.getPaddingLeft() + mTextView.getPaddingRight();
        LayoutParams lp = (LayoutParams) mTextView.getLayoutParams();
        lp.width = mTextWidth;
        mTextView.setLayoutParams(lp);
        startScrollIfNeeded();
    }

    private int getViewportWidth() {
        return mMarqueWidth > 0 ? mMarqueWidth : getWidth();
    }

    private void startScrollIfNeeded() {
        final int viewportWidth = getViewportWidth();
        final int textWidth = mTextWidth;
        // Nothing scrolls for empty text, a zero viewport (no mMarqueWidth and not yet laid out)
        // or text that fits.
        if (TextUtils.isEmpty(mTextView.getText()) || viewportWidth <= 0 || textWidth <= viewportWidth) {
            return;
        }
        MLog.debug(TAG, "startScroll textWidth:" + textWidth + " viewportWidth:" + viewportWidth);
        // 一个循环：从原位向左滚出，再从右边进入回到原位
        final int cycle = textWidth + viewportWidth;
        float speed = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        mAnimator = ValueAnimator.ofFloat(0f, cycle);
        // The duration is at least 1 ms, so a tiny cycle never gives a zero duration.
        mAnimator.setDuration(Math.max(1, (long) (cycle / speed * 1000)));
        mAnimator.setStartDelay(FIRST_SCROLL_DELAY);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Up to textWidth the text slides off to the left, and after that it comes back in
                // from the right. With the numbers above, value 400 gives 100, and value 500 gives
                // 0, ready for the restart.
                mTextView.setTranslationX(value <= textWidth ? -value : cycle - value);
            }
        });
        mAnimator.start();
    }

    private void stopScroll() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only when no loop exists, so reattaching does not add a second animator.
        if (mAnimator == null) {
            startScrollIfNeeded();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        // Resets the offset so the text starts from its normal position again.
        mTextView.setTranslationX(0);
        super.onDetachedFromWindow();
    }
}
