// Stand-in for SVGAPlayer's SVGAImageView: plays its SVGADrawable's frames on the main looper through callback.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

/**
 * In this stub a loops of zero or less plays the frames once, unlike SVGAPlayer, where a loops of
 * zero repeats without end.
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    // loops <= 0 plays once
    var loops = 0

    var clearsAfterStop = true

    var callback: SVGACallback? = null

    private var mAnimating = false
    private val mHandler = Handler(Looper.getMainLooper())
    private val mTick = Runnable { tick() }
    private var mFrame = 0
    private var mLoop = 0
    private var mRun = 0

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        mHandler.removeCallbacks(mTick)
        drawable.cleared = false
        mFrame = 0
        mLoop = 0
        mRun++
        mAnimating = true
        mHandler.post(mTick)
    }

    fun stopAnimation() {
        mHandler.removeCallbacks(mTick)
        mRun++
        mAnimating = false
        (drawable as? SVGADrawable)?.cleared = clearsAfterStop
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(mTick)
        mRun++
        mAnimating = false
    }

    // each tick shows one frame; the tick after the last frame repeats or finishes.
    // mRun changes when a callback stops or restarts the animation, which ends this run.
    private fun tick() {
        val drawable = drawable as? SVGADrawable
        if (!mAnimating || drawable == null) {
            mAnimating = false
            return
        }
        val run = mRun
        val frames = drawable.videoItem.frames
        if (mFrame >= frames) {
            mLoop++
            if (mLoop >= Math.max(loops, 1)) {
                mAnimating = false
                if (clearsAfterStop) {
                    drawable.cleared = true
                }
                callback?.onFinished()
                return
            }
            mFrame = 0
            callback?.onRepeat()
            if (run != mRun) return
        }
        drawable.currentFrame = mFrame
        callback?.onStep(mFrame, (mFrame + 1).toDouble() / frames)
        if (run != mRun) return
        mFrame++
        mHandler.postDelayed(mTick, 1000L / Math.max(drawable.videoItem.FPS, 1))
    }
}
