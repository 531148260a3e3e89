// Stand-in for SVGAPlayer's Glide plugin: asSVGA() makes Glide load an SVGAVideoEntity (see SVGAEntityStreamDecoder).
package com.opensource.svgaplayer.glideplugin

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.opensource.svgaplayer.SVGAVideoEntity

fun RequestManager.asSVGA(): RequestBuilder<SVGAVideoEntity> = `as`(SVGAVideoEntity::class.java)
