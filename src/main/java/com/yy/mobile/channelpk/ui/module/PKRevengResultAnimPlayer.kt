/*
 * Takes a parsed SVGA animation and wraps it in a drawable with an empty dynamic entity. It then
 * installs a callback built around this player and starts playback on the given image view.
 */
package com.yy.mobile.channelpk.ui.module

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.functions.Consumer

/**
 * 复仇结果动画解析完成：设置动画并开始播放
 */
class PKRevengResultAnimPlayer(
        private val imageView: SVGAImageView,
        val module: PKRevengResultSvgaModule) : Consumer<SVGAVideoEntity> {

    override fun accept(videoItem: SVGAVideoEntity) {
        imageView.setImageDrawable(SVGADrawable(videoItem, SVGADynamicEntity()))
        // The callback is set before startAnimation so that it is in place when playback begins.
        // It receives this player, through which the module can be reached.
        imageView.callback = PKRevengResultAnimCallback(this)
        imageView.startAnimation()
    }
}
