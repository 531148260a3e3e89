/*
 * Callback base class with empty defaults, so a subclass overrides only the hooks it needs.
 */
package com.yy.mobile.channelpk.ui.view

import com.opensource.svgaplayer.SVGADynamicEntity

/**
 * [RankResultAnimView] 动画过程的回调，按需覆写
 */
abstract class RankResultAnimAdapter {

    /** 动画资源解析完成，开始播放 */
    open fun onStart() {
    }

    /** 动画播放结束 */
    open fun onFinished() {
    }

    /** 动画中显示的成长值 */
    open fun onShowNum(): Long {
        // The growth value is 0 unless a subclass overrides this.
        return 0
    }

    /**
     * The entity passed in may be null.
     */
    open fun onCreatedResultEntity(entity: SVGADynamicEntity?) {
    }

    open fun onCreateUpgradeEntity(entity: SVGADynamicEntity?) {
    }
}
