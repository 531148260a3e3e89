/*
 * Contract for a PK component's view layer: attaching it to a ViewGroup, adding and removing
 * models by integer value, handling the start, ongoing and end phases, and tearing down.
 */
package com.yy.mobile.channelpk.ui.pkproxy

import android.view.ViewGroup

/**
 * pk组件的ui代理，由PKViewProxyGetter创建
 */
interface IPKViewProxy {

    fun addPkComponent(viewGroup: ViewGroup)

    fun addModel(model: Int)

    fun removeModel(model: Int)

    fun onPkStart()

    fun onPkGoing()

    fun onPkEnd()

    fun isHaveLoadCompnoent(): Boolean

    fun removePkBar()

    fun showDialogOnStop(leftCount: Int, forbidsec: Long)

    fun updateUI()

    fun clear()
}
