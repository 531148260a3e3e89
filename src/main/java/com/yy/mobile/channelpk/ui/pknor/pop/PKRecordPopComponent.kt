/*
 * Shows the growth-history web page for the logged-in anchor as a bottom popup at the landscape
 * dialog height. show reuses or creates the WebPopComponent under TAG and loads URL, and hide
 * dismisses it when it is showing. Unlike the help and rank-level popups, this class keeps no
 * multi-window subscription.
 */
package com.yy.mobile.channelpk.ui.pknor.pop

import android.support.v4.app.FragmentManager
import android.view.Gravity

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.ANCHORHEYTAP
import com.unionyy.mobile.spdt.annotation.ANCHORVIVO
import com.unionyy.mobile.spdt.annotation.VIVO
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs
import com.yy.mobile.channelpk.ui.PKConstants
import com.yy.mobile.channelpk.ui.pknor.ui.WebPopComponent
import com.yy.mobile.util.log.MLog
import com.yymobile.core.domain.DomainManager

class PKRecordPopComponent(var from: Int): IWebPopComponent {

    private var webPopComponent: WebPopComponent? = null

    companion object {
        val TAG = "[channelpk_dialog] PKRecordPopComponent"
        /**
         * header is fixed when the companion loads. VIVO, ANCHORVIVO and ANCHORHEYTAP use the
         * DomainManager host, and other flavors use a fixed host.
         */
        private val header = if (Spdt.currentFlavor() is VIVO || Spdt.currentFlavor() is ANCHORVIVO || Spdt.currentFlavor() is ANCHORHEYTAP) {
            DomainManager.getWebYYCom()
        } else {
            "web.partner.example"
        }
        /**
         * URL is a getter, so each read rebuilds the string with the current LoginUtil.getUid().
         * ANCHORHEYTAP gets the op_ path and every other flavor the ly_ path; the uid goes in the
         * query, before the #/record fragment.
         */
        val URL get() = if (Spdt.currentFlavor() is ANCHORHEYTAP) {
            "https://${header}/op_happy_fight_rank/growth.html?anchorUid=${LoginUtil.getUid()}#/record"
        } else {
            "https://${header}/ly_happy_fight_rank/growth.html?anchorUid=${LoginUtil.getUid()}#/record"
        }

        fun newInstance(from: Int) = PKRecordPopComponent(from)
    }

    override fun hide() {
        if (webPopComponent?.isShowing() == true) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        // If the fragment under TAG is already showing, show returns and URL is not read again, so
        // a changed uid is not picked up until the popup is shown anew.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            webPopComponent = fragmentManager.findFragmentByTag(TAG) as WebPopComponent
            if (webPopComponent!!.isShowing()) {
                return
            }
        } else {
            webPopComponent = WebPopComponent()
        }
        webPopComponent!!.setUrl(URL)
                .setBackground(true)
                .setTitle("成长历史")
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setBlackTitleBg(true)
                .setHeight(PKConstants.DIALOG.DIALOG_LANDSCAPE_HEIGHT)
                .setOnBackClickListener(object : WebPopComponent.OnBackClickListener {
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                        // Back posts a channel PK request only when from is 1; other values only
                        // log.
                        if (from == 1) {
                            RxBus.getDefault().post(ChannelPK_OnReqChannelPk_EventArgs())
                        }
                    }
                })
                .show(fragmentManager, TAG)
    }

}
