/*
 * Connects a Glide load of an SVGA file to an RxJava Maybe: a ready resource completes the Maybe
 * with onSuccess, and a failure ends it with onError.
 */
package com.yy.mobile.channelpk.ui.module

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.MaybeEmitter

/**
 * 复仇结果动画文件的加载回调，结果交给 Maybe
 */
class PKRevengResultSvgaTarget(
        private val emitter: MaybeEmitter<SVGAVideoEntity>) : SimpleTarget<SVGAVideoEntity>() {

    override fun onResourceReady(resource: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
        emitter.onSuccess(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // The error reaches the Maybe as a plain Throwable with a fixed message; Glide's error
        // drawable is not passed on.
        emitter.onError(Throwable("load svga file failed"))
    }
}
