/*
 * Reacts to playback of the result animation: once playback reaches 30%, it fades the rank number
 * in, and when playback finishes it hides the module's root view.
 */
package com.yy.mobile.channelpk.ui.module

import android.support.v4.view.ViewCompat
import android.view.View

import com.yy.mobile.channelpk.ui.view.SVGACallbackAdapter

class PKRevengResultAnimCallback(private val outer: PKRevengResultAnimPlayer) : SVGACallbackAdapter() {
    private var mIsStartAnim: Boolean = false //是否开始动画
    override fun onFinished() {
        outer.module.mRootView?.visibility = View.INVISIBLE
    }

    override fun onStep(frame: Int, percentage: Double) {
        if (percentage >= 0.3) {
            // The flag lets the fade start only once, so later steps at or above 0.3 skip it.
            if (!mIsStartAnim) {
                mIsStartAnim = true
                outer.module.mRankNumView?.apply {
                    ViewCompat.animate(this).alpha(1f).start()
                }
            }
        }
    }

}
