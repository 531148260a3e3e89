/*
 * Default IPKViewProxyGetter. Each call returns a new PkComponentViewProxy, with the activity,
 * handler and presenter passed through unchanged, and nothing is cached between calls.
 */
package com.yy.mobile.channelpk.ui.pkproxy

import android.support.v4.app.FragmentActivity
import com.yy.mobile.channelpk.presenter.PkComponentPresenter
import com.yy.mobile.channelpk.ui.PkComponentViewProxy
import com.yy.mobile.util.SafeDispatchHandler

class PKViewProxyGetter : IPKViewProxyGetter {

    override fun getPKViewProxy(activity: FragmentActivity, handler: SafeDispatchHandler, presenter: PkComponentPresenter): IPKViewProxy {
        return PkComponentViewProxy(activity, handler, presenter)
    }
}
