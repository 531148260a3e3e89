/*
 * Factory contract that builds an IPKViewProxy from a FragmentActivity, a SafeDispatchHandler and
 * a PkComponentPresenter.
 */
package com.yy.mobile.channelpk.ui.pkproxy

import android.support.v4.app.FragmentActivity
import com.yy.mobile.channelpk.presenter.PkComponentPresenter
import com.yy.mobile.util.SafeDispatchHandler

/**
 * 由Darts提供，创建pk组件的ui代理
 */
interface IPKViewProxyGetter {

    fun getPKViewProxy(activity: FragmentActivity, handler: SafeDispatchHandler, presenter: PkComponentPresenter): IPKViewProxy
}
