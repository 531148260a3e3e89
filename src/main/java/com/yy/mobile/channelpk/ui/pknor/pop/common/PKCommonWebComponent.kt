/*
 * Shows a web page in a bottom-anchored popup dialog built on WebPopComponent, registered with the
 * FragmentManager under TAG. The popup is configured from the url, title and orientation flag
 * passed at construction. show reuses a popup already registered under TAG and returns early if it
 * is visible. hide dismisses it only when it is showing.
 */
package com.yy.mobile.channelpk.ui.pknor.pop.common

import android.support.v4.app.FragmentManager
import android.view.Gravity

import com.yy.mobile.channelpk.ui.PKConstants
import com.yy.mobile.channelpk.ui.pknor.pop.IWebPopComponent
import com.yy.mobile.channelpk.ui.pknor.ui.WebPopComponent
import com.yy.mobile.util.log.MLog

class PKCommonWebComponent : IWebPopComponent {

    companion object {

        val TAG = "[channelpk_dialog] PKCommonWebComponent"

        fun newInstance(url: String, title: String, from: Int, isLandScape: Boolean): PKCommonWebComponent {
            return PKCommonWebComponent(url, title, from, isLandScape)
        }
    }

    private var webPopComponent: WebPopComponent? = null
    private val url: String
    private val title: String
    private val isLandScape: Boolean
    private var height: Int = 0

    @JvmField
    var from: Int = 0

    constructor(url: String, title: String, from: Int, isLandScape: Boolean) {
        this.url = url
        this.title = title
        this.from = from
        this.isLandScape = isLandScape
    }

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        // A fragment already under TAG is reused, so a repeated show call does not stack a second
        // dialog. If it is still visible, nothing is reconfigured.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            webPopComponent = fragmentManager.findFragmentByTag(TAG) as WebPopComponent
            if (webPopComponent!!.isShowing()) {
                return
            }
        } else {
            webPopComponent = WebPopComponent()
        }

        // The height depends only on the orientation flag fixed at construction, so rotating does
        // not change it until a new instance is shown.
        if (isLandScape) {
            height = PKConstants.DIALOG.DIALOG_LANDSCAPE_HEIGHT
        } else {
            height = PKConstants.DIALOG.DIALOG_VERTICAL_HEIGHT
        }

        // Touches outside the popup do not dismiss it. The back listener only logs, and any
        // closing is left to WebPopComponent.
        webPopComponent!!.setUrl(url)
                .setBackground(true)
                .setTitle(title)
                .setCanceledOnTouchOutside(false)
                .setBlackTitleBg(true)
                .setHeight(height)
                .setGravity(Gravity.BOTTOM)
                .setOnBackClickListener {
                    MLog.info(TAG, "back from:$from")
                }
                .show(fragmentManager, TAG)
    }

    /**
     * webPopComponent stays null until show runs, so hide does nothing beforehand.
     * dismissAllowingStateLoss lets it run even after the activity has saved state.
     */
    override fun hide() {
        if (webPopComponent?.isShowing() == true) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }
}
