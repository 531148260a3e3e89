/*
 * Shows a caller-supplied rank-level web page as a bottom popup, sized by orientation, with back
 * and help handlers. url must be set before show. show reuses or creates the WebPopComponent under
 * TAG, runs the transaction at once, and on the VIVO flavor subscribes to multi-window changes so
 * the popup dismisses itself. hide dismisses the popup and disposes that subscription. The help
 * button posts an event rather than opening anything itself, leaving the next popup to whoever
 * handles it.
 */
package com.yy.mobile.channelpk.ui.pknor.pop

import android.support.v4.app.FragmentManager
import android.view.Gravity

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.VIVO
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs
import com.yy.mobile.channelpk.ui.PKConstants
import com.yy.mobile.channelpk.ui.pknor.ui.WebPopComponent
import com.yy.mobile.channelpk.utils.PluginUtils
import com.yy.mobile.plugin.telleren.PluginEntryPoint
import com.yy.mobile.ui.activity.MultiWindowViewModel
import com.yy.mobile.util.log.MLog

import io.reactivex.disposables.Disposable

/**
 * isLandScape is fixed at construction and is read only to choose the dialog height in show.
 */
class PKRankLevelComponent(var from: Int, private var isLandScape : Boolean): IWebPopComponent {

    var webPopComponent: WebPopComponent? = null
    private var url : String? = null

    private var height : Int = 0
    private var registerDisposable: Disposable? = null

    companion object {
        val TAG = "[channelpk_dialog] PKRankLevelComponent"
        fun newInstance(from: Int, isLandScape : Boolean) = PKRankLevelComponent(from, isLandScape)
    }

    override fun hide() {
        if (webPopComponent?.isShowing() == true) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
        // Disposing here keeps the multi-window listener from acting after hide, and clearing the
        // field lets the next show subscribe again.
        if (registerDisposable != null && !(registerDisposable?.isDisposed == true)) {
            registerDisposable?.dispose()
            registerDisposable = null
        }
    }

    fun url(url: String) : PKRankLevelComponent {
        this.url = url
        return this
    }

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            webPopComponent = fragmentManager.findFragmentByTag(TAG) as WebPopComponent
            // An already showing instance is left as it is, so the URL and height are not
            // reapplied.
            if (webPopComponent!!.isShowing()) {
                return
            }
        } else {
            webPopComponent = WebPopComponent()
        }

        // The height is worked out again on each show from the constructor flag: landscape uses
        // DIALOG_LANDSCAPE_HEIGHT and portrait uses DIALOG_VERTICAL_HEIGHT.
        if (isLandScape) {
            height = PKConstants.DIALOG.DIALOG_LANDSCAPE_HEIGHT
        } else {
            height = PKConstants.DIALOG.DIALOG_VERTICAL_HEIGHT
        }

        webPopComponent!!.setUrl(url)
                .setBackground(true)
                .setTitle("欢乐斗排位赛")
                .setCanceledOnTouchOutside(true)
                .setBlackTitleBg(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(height)
                .setOnBackClickListener(object : WebPopComponent.OnBackClickListener {
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                        // Back posts a PK request for from 1. For from 2 it closes the channel PK
                        // plugin, but only while PluginEntryPoint.isPluginActive is false. Any
                        // other value only logs.
                        if (from == 1) {
                            RxBus.getDefault().post(ChannelPK_OnReqChannelPk_EventArgs())
                        } else if (from == 2 && !PluginEntryPoint.isPluginActive) {
                            PluginUtils.closeChannelPkPlugin()
                        }
                    }
                })
                .setOnRefreshClickListener(WebPopComponent.OnRefreshClickListener { })
                .setOnHelpClickListener(object : WebPopComponent.OnHelpClickListener {
                    override fun onHelpClick() {
                        MLog.info(TAG, "help from:$from")
                        // Help posts a show event for another web component and leaves opening it
                        // to the event's subscribers.
                        RxBus.getDefault()
                                .post(ChannelPK_OnWebComponentShow_EventArgs(2, "", 4))
                    }
                })
                .show(fragmentManager, TAG)
        // This runs the show transaction now, so activity is attached before the flavor check
        // below reads it.
        fragmentManager.executePendingTransactions()
        if (Spdt.currentFlavor() is VIVO) {
            webPopComponent?.activity?.run {
                // 进入多窗口模式时关闭弹层
                if (registerDisposable?.isDisposed == false) {
                    // Disposing any earlier subscription before subscribing keeps a single
                    // listener across repeated show calls.
                    registerDisposable?.dispose()
                    registerDisposable = null
                }
                val vm = MultiWindowViewModel.get(this)
                registerDisposable = vm.registerV2().subscribe {
                    if (it.multiWindowStatus) {
                        webPopComponent?.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
