/*
 * Shows a bottom-anchored web help popup for the PK feature, reusing any fragment already
 * registered under TAG. show first picks the page through switchUrl, then configures and shows the
 * WebPopComponent and runs the pending transaction at once. On the VIVO flavor it then subscribes
 * to multi-window changes, so the popup closes when multi-window mode turns on. hide dismisses the
 * popup and disposes that subscription, so show and hide share webPopComponent and
 * registerDisposable.
 */
package com.yy.mobile.channelpk.ui.pknor.pop

import android.support.v4.app.FragmentManager
import android.view.Gravity

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.ANCHORVIVO
import com.unionyy.mobile.spdt.annotation.VIVO
import com.yy.mobile.RxBus
import com.yy.mobile.channelpk.coremodule.LiveRoomModel
import com.yy.mobile.channelpk.coremodule.PkModel
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs
import com.yy.mobile.channelpk.ui.pknor.ui.WebPopComponent
import com.yy.mobile.ui.activity.MultiWindowViewModel
import com.yy.mobile.util.log.MLog
import com.yymobile.core.domain.DomainManager

import io.reactivex.disposables.Disposable

class PKHelpComponent(var from: Int): IWebPopComponent {

    var webPopComponent: WebPopComponent? = null
    private var url: String? = null

    private var registerDisposable: Disposable? = null

    companion object {
        val TAG = "[channelpk_dialog] PKHelpComponent"
        fun newInstance(from: Int) = PKHelpComponent(from)

        /**
         * NORURL and RANKURL are computed once, when the companion object first loads, so the
         * flavor check and the DomainManager host are fixed for the process. VIVO and ANCHORVIVO
         * use the DomainManager host; every other flavor uses a fixed host.
         */
        val NORURL = if (Spdt.currentFlavor() is VIVO || Spdt.currentFlavor() is ANCHORVIVO) {
            "https://${DomainManager.getWebYYCom()}/ly_happy_fight_rank/help2.html"
        } else {
            "https://web.partner.example/happy_fight_rank/help2.html"
        }

        val RANKURL = if (Spdt.currentFlavor() is VIVO || Spdt.currentFlavor() is ANCHORVIVO) {
            "https://${DomainManager.getWebYYCom()}/ly_happy_fight_rank/help.html"
        } else {
            "https://web.partner.example/happy_fight_rank/help.html"
        }
    }

    override fun hide() {
        if (webPopComponent?.isShowing() == true) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
        // Disposing here stops the multi-window subscription from dismissing a popup after hide
        // has run, and clearing the field lets the next show register a fresh one.
        if (registerDisposable != null && !(registerDisposable?.isDisposed == true)) {
            registerDisposable?.dispose()
            registerDisposable = null
        }
    }

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        switchUrl()
        // The lookup by TAG reuses a fragment the FragmentManager already holds. If that fragment
        // is already showing, show returns without applying the URL switchUrl just chose or new
        // listeners.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            webPopComponent = fragmentManager.findFragmentByTag(TAG) as WebPopComponent
            if (webPopComponent!!.isShowing()) {
                return
            }
        } else {
            webPopComponent = WebPopComponent()
        }
        webPopComponent!!.setUrl(url)
                .setBackground(true)
                .setTitle("欢乐斗排位赛")
                .setCanceledOnTouchOutside(false)
                .setBlackTitleBg(false)
                .setGravity(Gravity.BOTTOM)
                .setOnBackClickListener(object : WebPopComponent.OnBackClickListener {
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                        // Back posts a channel PK request only when from is 1; any other value
                        // just logs.
                        if (from == 1) {
                            RxBus.getDefault().post(ChannelPK_OnReqChannelPk_EventArgs())
                        }
                    }
                })
                .show(fragmentManager, TAG)
        // This runs the show transaction now, so webPopComponent.activity is attached when read
        // below. Without it, activity may still be null and the multi-window subscription would be
        // skipped.
        fragmentManager.executePendingTransactions()


        if (Spdt.currentFlavor() is VIVO) {
            // 进入多窗口模式时关闭弹层
            webPopComponent?.activity?.run {
                // Any earlier subscription is disposed before subscribing again, so repeated show
                // calls keep at most one listener.
                if (registerDisposable?.isDisposed == false) {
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

    fun switchUrl() {
        // The rank page is chosen when either model reports rank mode. Otherwise from 4 also
        // selects it, and every other from gets the normal page. Example: from 4 with both models
        // false gives RANKURL; from 1 with both false gives NORURL.
        if (LiveRoomModel.isRankForDialog() || PkModel.isRankForDialog()) {
            url = RANKURL
        } else {
            if (from == 4) {
                url = RANKURL
            } else {
                url = NORURL
            }
        }
    }
}
