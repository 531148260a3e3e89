// Stand-in for SVGAPlayer's SVGADynamicEntity: keeps the images and texts set for the animation's keys.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.TextPaint

class SVGADynamicEntity {

    val dynamicImage = HashMap<String, Bitmap>()

    val dynamicText = HashMap<String, String>()

    private val mDynamicTextPaint = HashMap<String, TextPaint>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicText[forKey] = text
        mDynamicTextPaint[forKey] = textPaint
    }
}
