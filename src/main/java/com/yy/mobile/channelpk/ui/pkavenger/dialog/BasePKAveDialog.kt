/*
 * Base DialogFragment for the revenge-mode dialogs. It inflates the layout the subclass supplies,
 * drops the title and makes the window background transparent. show and hide wrap the fragment
 * calls with guards. A main-thread handler is shared with subclasses, and its pending callbacks
 * are cleared when the view is destroyed.
 */
package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ent.ServiceChannel

/**
 * 复仇玩法弹窗基类：子类提供布局 [onGetLayoutResId]，无需覆写 onCreateView
 */
abstract class BasePKAveDialog : DialogFragment() {

    companion object {
        private const val TAG = "BasePKAveDialog"
    }

    val handler = Handler(Looper.getMainLooper())

    /** 显示时使用的 fragment tag */
    open fun onGetShowTag(): String = javaClass.simpleName

    @LayoutRes
    abstract fun onGetLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(onGetLayoutResId(), container, false)
    }

    fun show(fm: FragmentManager) {
        // A second show is skipped while the dialog is already added. An IllegalStateException,
        // such as one from showing after state is saved, is logged instead of thrown.
        if (isAdded) {
            MLog.info(TAG, "${onGetShowTag()} is showing")
            return
        }
        try {
            show(fm, onGetShowTag())
        } catch (e: IllegalStateException) {
            MLog.error(TAG, "show ${onGetShowTag()} error: $e")
        }
    }

    fun hide() {
        // With no FragmentManager the fragment is not attached, so there is nothing to dismiss.
        // State loss is allowed so that hiding still works after onSaveInstanceState.
        if (fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }

    /** 宿主的网络状态 */
    fun isNetworkAvailable(): Boolean = ServiceChannel.isOnline()

    override fun onDestroyView() {
        // Drops pending posts so they cannot touch views that are gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
