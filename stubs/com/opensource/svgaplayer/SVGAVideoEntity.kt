// Stand-in for SVGAPlayer's SVGAVideoEntity: what the decoder makes of an .svga file's bytes (one frame per started KB).
package com.opensource.svgaplayer

class SVGAVideoEntity(bytes: ByteArray) {

    val frames: Int = Math.max(1, (bytes.size + BYTES_PER_FRAME - 1) / BYTES_PER_FRAME)

    val FPS: Int = DEFAULT_FPS

    companion object {
        private const val BYTES_PER_FRAME = 1024
        private const val DEFAULT_FPS = 20
    }
}
