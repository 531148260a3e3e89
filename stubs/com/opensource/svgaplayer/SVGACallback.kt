// Stand-in for SVGAPlayer's SVGACallback: what SVGAImageView reports while it plays.
package com.opensource.svgaplayer

interface SVGACallback {

    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
