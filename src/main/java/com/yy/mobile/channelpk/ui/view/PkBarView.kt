/*
 * Two-color versus bar: two side-by-side views whose layout weights split the width by the left
 * side's share. On top of them sit an optional effect image centered on the split, a dimming
 * overlay for the ready state, and a text at each end. setPkData only computes the new ratio and
 * keeps the previous one in mOldRatio. The bar changes on screen only after updatePkView applies
 * the weights and requests layout, and onLayout then moves the effect image to the boundary. clear
 * restores the default half-and-half state and applies it at once.
 */
package com.yy.mobile.channelpk.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

/**
 * PK血条：左右两段的宽度按双方数值比例 lnum/(lnum+rnum) 分配
 */
class PkBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "PkBarView"
        /**
         * Ratio used when both sides total zero or less, and also the starting and reset value.
         */
        private const val DEFAULT_RATIO = 0.5f
        private val LEFT_COLOR = Color.parseColor("#2F9BFF")
        private val RIGHT_COLOR = Color.parseColor("#FF6E40")
        private val READY_COLOR = Color.parseColor("#99000000")
    }

    private val mBarRoot = FrameLayout(context)
    private val mHalves = LinearLayout(context)
    private val mLeftView = View(context)
    private val mRightView = View(context)
    private val mLeftText = TextView(context)
    private val mRightText = TextView(context)
    private val mProgressImage = ImageView(context)
    private val mReadySpace = View(context)

    /**
     * Left side's share of the width, from 0 to 1. mOldRatio holds the value from before the last
     * setPkData and is exposed through getOldRatio.
     */
    private var mRatio = DEFAULT_RATIO
    private var mOldRatio = DEFAULT_RATIO
    /**
     * Controls whether updatePkView shows the effect image.
     */
    private var mNeedShowProgress = false

    /**
     * Children are added in z order: the two halves, then the ready overlay, the effect image, and
     * finally the two texts on top.
     */
    init {
        mBarRoot.minimumHeight = ScreenUtil.getInstance().dip2px(18f)
        addView(mBarRoot, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mHalves.orientation = LinearLayout.HORIZONTAL
        mHalves.addView(mLeftView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, DEFAULT_RATIO))
        mHalves.addView(mRightView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f - DEFAULT_RATIO))
        mLeftView.setBackgroundColor(LEFT_COLOR)
        mRightView.setBackgroundColor(RIGHT_COLOR)
        mBarRoot.addView(mHalves, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mReadySpace.setBackgroundColor(READY_COLOR)
        mReadySpace.visibility = View.GONE
        mBarRoot.addView(mReadySpace, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mProgressImage.scaleType = ImageView.ScaleType.FIT_CENTER
        mProgressImage.visibility = View.GONE
        mBarRoot.addView(mProgressImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.START or Gravity.CENTER_VERTICAL))

        initText(mLeftText)
        mBarRoot.addView(mLeftText, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL))
        initText(mRightText)
        mBarRoot.addView(mRightText, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL))
    }

    private fun initText(textView: TextView) {
        textView.setSingleLine(true)
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.setPadding(ScreenUtil.getInstance().dip2px(6f), 0, ScreenUtil.getInstance().dip2px(6f), 0)
    }

    fun getBarRootView(): View = mBarRoot

    fun getProgressImageView(): ImageView = mProgressImage

    fun getRatio(): Float = mRatio

    fun getOldRatio(): Float = mOldRatio

    fun setPkData(lnum: Int, rnum: Int, leftText: String?, rightText: String?) {
        // The previous ratio is saved even if the new one is the same, so two identical calls in a
        // row leave mOldRatio equal to mRatio.
        mOldRatio = mRatio
        // The counts are added as Long, so two large counts cannot overflow Int into a negative
        // total.
        val total = lnum.toLong() + rnum.toLong()
        // For example, 30 to 10 gives 0.75, and 0 to 0 gives 0.5. -5 to 10 gives -1, which is
        // coerced to 0.
        mRatio = if (total <= 0) DEFAULT_RATIO else (lnum.toFloat() / total).coerceIn(0f, 1f)
        mLeftText.text = leftText
        mRightText.text = rightText
        MLog.debug(TAG, "setPkData lnum:$lnum rnum:$rnum ratio:$mOldRatio->$mRatio")
    }

    fun setLeftBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current background in place, whether that is the plain color or
        // an earlier bitmap.
        if (bitmap != null) {
            mLeftView.background = BitmapDrawable(resources, bitmap)
        }
    }

    fun setRightBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            mRightView.background = BitmapDrawable(resources, bitmap)
        }
    }

    fun setNeedShowProgress(needShowProgress: Boolean) {
        mNeedShowProgress = needShowProgress
        // Turning the image off stops any frame animation and hides it right away. Turning it on
        // waits for updatePkView to show it.
        if (!needShowProgress) {
            stopProgressAnim()
            mProgressImage.visibility = View.GONE
        }
    }

    /**
     * The overlay covers the whole bar above both halves, but below the effect image and the
     * texts.
     */
    fun showReadySpace() {
        mReadySpace.visibility = View.VISIBLE
    }

    fun hideReadySpace() {
        mReadySpace.visibility = View.GONE
    }

    /** 按当前比例重新布局两段血条和特效位置 */
    fun updatePkView() {
        (mLeftView.layoutParams as LinearLayout.LayoutParams).weight = mRatio
        (mRightView.layoutParams as LinearLayout.LayoutParams).weight = 1f - mRatio
        // Only visibility changes here. The image's drawable and any animation are left to
        // callers, which reach the image through getProgressImageView.
        mProgressImage.visibility = if (mNeedShowProgress) View.VISIBLE else View.GONE
        // Changing a weight does not trigger layout by itself, so both the row and this view
        // request layout. onLayout then moves the effect image.
        mHalves.requestLayout()
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 特效图居中放在两段血条的分界处
        val innerWidth = mBarRoot.width - mBarRoot.paddingLeft - mBarRoot.paddingRight
        // For example, an inner width of 300 and a ratio of 0.6 put the boundary at 180. A 40 px
        // image is then shifted 160 px from its start-aligned position, so its center lands on the
        // boundary.
        mProgressImage.translationX = innerWidth * mRatio - mProgressImage.width / 2f
    }

    /**
     * Only an AnimationDrawable is stopped. Other drawables are left alone.
     */
    private fun stopProgressAnim() {
        val drawable = mProgressImage.drawable
        if (drawable is AnimationDrawable) {
            drawable.stop()
        }
    }

    /**
     * Resets ratios, texts, backgrounds and the overlay to their starting state, and removes the
     * effect image's drawable. The final updatePkView call applies the half-and-half weights and
     * hides the image.
     */
    fun clear() {
        mRatio = DEFAULT_RATIO
        mOldRatio = DEFAULT_RATIO
        mNeedShowProgress = false
        stopProgressAnim()
        mProgressImage.setImageDrawable(null)
        mLeftText.text = ""
        mRightText.text = ""
        mLeftView.setBackgroundColor(LEFT_COLOR)
        mRightView.setBackgroundColor(RIGHT_COLOR)
        mReadySpace.visibility = View.GONE
        updatePkView()
    }
}
