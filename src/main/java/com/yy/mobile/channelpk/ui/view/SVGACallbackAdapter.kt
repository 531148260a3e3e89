/*
 * Implements the four SVGACallback callbacks with empty bodies, so a listener can extend it and
 * override only the ones it needs.
 */
package com.yy.mobile.channelpk.ui.view

import com.opensource.svgaplayer.SVGACallback

/**
 * SVGACallback 的空实现，子类只覆写需要的回调
 */
open class SVGACallbackAdapter : SVGACallback {

    override fun onPause() {
    }

    override fun onFinished() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
