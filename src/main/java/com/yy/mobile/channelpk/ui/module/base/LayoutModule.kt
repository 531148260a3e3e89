/*
 * Base module for PK UI pieces that are backed by a layout resource. Subclasses supply the
 * resource id, and onCreateView inflates it and attaches it to the container. A vertical swipe,
 * delivered through the generated event binder, hides the container. The binder is created lazily
 * in onEventBind and released in onEventUnBind, so those two calls bracket the time when swipe
 * events reach onSwipeVertical.
 */
package com.yy.mobile.channelpk.ui.module.base

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.entlive.events.ITouchComponentClient_onSwipeVertical_EventArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.ui.PKModule

/**
 * 凡具有layout资源的模块都应该继承该类
 * [onGetLayoutResId] 子Module可以直接覆写该方法即可，无需再次覆写onCreateView()
 */
open class LayoutModule : PKModule() {

    override fun onViewAttach(): Int {
        return -1
    }

    /**
     * return layout res id
     */
    @LayoutRes
    open fun onGetLayoutResId() = -1

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // Inflates with attachToRoot false and then adds the view to the container itself; the
        // inflater must be non-null.
        val view = inflater!!.inflate(onGetLayoutResId(), container, false)
        container?.addView(view)
        mRootView = view
        // Re-shows the container, which onSwipeVertical may have set to GONE.
        mContainerView?.run {
            if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
        }

        return mRootView
    }

    @BusEvent(sync = true)
    fun onSwipeVertical(busEventArgs: ITouchComponentClient_onSwipeVertical_EventArgs) {
        // 竖直滑动时隐藏容器视图
        mContainerView?.run {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
        }
    }

    /**
     * PK开始
     */
    override fun onPkStart() {

    }

    /**
     * PK中
     */
    override fun onPkGoing() {

    }

    /**
     * PK结束
     */
    override fun onPkEnd() {

    }

    private var mLayoutModuleSniperEventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder instance is kept across unbind and bind cycles rather than recreated.
        if (mLayoutModuleSniperEventBinder == null) {
            mLayoutModuleSniperEventBinder = `LayoutModule$$EventBinder`()
        }
        mLayoutModuleSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mLayoutModuleSniperEventBinder?.let {
            it.unBindEvent()
        }
    }
}
