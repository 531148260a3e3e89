/*
 * Fans host lifecycle and PK-phase events out to each PKModule held in moduleMap. Subclasses
 * decide the modes through addModel and removeModel. The expected order is attach with the
 * activity, then create with the container, then onPkStart, onPkGoing and onPkEnd as the PK
 * proceeds, and destroy at the end.
 */
package com.yy.mobile.channelpk.ui.pkproxy

import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup

import com.yy.mobile.channelpk.ui.PKModule
import com.yy.mobile.util.log.MLog

abstract class BasePKModuleManager {
    open var currentModel: MutableList<String> = mutableListOf() // 当前模式

    open var moduleMap = mutableMapOf<String, PKModule>() // 业务模块集合

    protected var activity: FragmentActivity? = null
    protected var container: View? = null

    /**
     * Only modules present in moduleMap at this moment receive the activity. Modules added later
     * are not attached by this method.
     */
    fun attach(activity: FragmentActivity) {
        this.activity = activity
        for (key in moduleMap.keys) {
            moduleMap[key]?.attach(activity)
        }
    }

    /**
     * Each module returns a view id from onViewAttach, which is looked up inside container. A
     * ViewGroup result goes to create. A missing id or a non-group view gives onViewCreated(null)
     * instead.
     */
    fun create(container: View) {
        this.container = container

        for (key in moduleMap.keys) {
            moduleMap[key]?.let { module ->
                module.let {
                    val root = container.findViewById<View>(it.onViewAttach())
                    if (root is ViewGroup) {
                        MLog.info(TAG, "module.create :$key")
                        it.create(root)
                    } else {
                        MLog.info(TAG, "module.create :$key[no root]")
                        it.onViewCreated(null)
                    }
                }
            }
        }
    }

    abstract fun addModel(model: Int)

    abstract fun removeModel(model: Int)

    /**
     * The map is emptied after every module is told to stop, so later event calls reach no module.
     * Calling onDestroy alone keeps the modules registered.
     */
    fun destroy() {
        onDestroy()
        moduleMap.clear()
    }

    fun onDestroy() {
        for (key in moduleMap.keys) {
            MLog.info(TAG, "module.onDestroy :$key")
            moduleMap[key]?.onDestroy()
        }
    }

    fun onPkStart() {
        MLog.info(TAG, "onPkStart")
        for (key in moduleMap.keys) {
            moduleMap[key]?.onPkStart()
        }
    }

    fun onPkGoing() {
        MLog.info(TAG, "onPkGoing")
        for (key in moduleMap.keys) {
           moduleMap[key]?.onPkGoing()
        }
    }

    fun onPkEnd() {
        MLog.info(TAG, "onPkEnd")
        for (key in moduleMap.keys) {
            moduleMap[key]?.onPkEnd()
        }
    }

    fun onOrientationChanged(isLandscape: Boolean) {
        for (key in moduleMap.keys) {
            moduleMap[key]?.onOrientationChanged(isLandscape)
        }
    }

    companion object {
        const val TAG = "BasePKModuleManager"
    }

}
