/*
 * Contract for a web pop-up layer that can be told to hide.
 */
package com.yy.mobile.channelpk.ui.pknor.pop

/**
 * 欢乐斗web弹层，由WebPopComponentManager显示和隐藏
 */
interface IWebPopComponent {

    fun hide()
}
