// Stand-in for SVGAPlayer's SVGADrawable: keeps the video and dynamic entities and the frame being shown.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {

    var cleared = true
        set(value) {
            if (field == value) return
            field = value
            invalidateSelf()
        }

    var currentFrame = 0
        set(value) {
            if (field == value) return
            field = value
            invalidateSelf()
        }

    /**
     * This stub draws nothing, unlike SVGAPlayer, which renders videoItem's currentFrame unless
     * cleared.
     */
    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }
}
