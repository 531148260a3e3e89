/*
 * Shows a bottom-anchored web popup for a URL the caller passes through url(), reusing any
 * fragment already registered under TAG. Call url before show, because show reads the stored URL,
 * which stays null until then. hide only dismisses a showing popup; this class holds no
 * subscription.
 */
package com.yy.mobile.channelpk.ui.pknor.pop

import android.support.v4.app.FragmentManager
import android.view.Gravity

import com.yy.mobile.channelpk.ui.pknor.ui.WebPopComponent
import com.yy.mobile.util.log.MLog

class PKNoticePopComponent(var from: Int): IWebPopComponent {

    private var webPopComponent: WebPopComponent? = null
    private var url : String? = null

    companion object {
        val TAG = "[channelpk_dialog] PKNoticePopComponent"
        fun newInstance(from: Int) = PKNoticePopComponent(from)
    }

    override fun hide() {
        if (webPopComponent?.isShowing() == true) {
            MLog.info(TAG, "hide from:$from")
            webPopComponent?.dismissAllowingStateLoss()
        }
    }

    fun url(url: String) : PKNoticePopComponent {
        this.url = url
        return this
    }

    fun show(fragmentManager: FragmentManager) {
        MLog.info(TAG, "show from:$from")
        // If the fragment found under TAG is already showing, show returns early and a URL set
        // since then is not applied.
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
                .setBlackTitleBg(false)
                .setCanceledOnTouchOutside(true) // 点击外部区域可关闭
                .setGravity(Gravity.BOTTOM)
                .setOnBackClickListener(object : WebPopComponent.OnBackClickListener {
                    // Back only logs here; no event is posted, unlike the other popups.
                    override fun onBackClick() {
                        MLog.info(TAG, "back from:$from")
                    }
                })
                .show(fragmentManager, TAG)
    }
}
