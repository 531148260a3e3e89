/*
 * Dialog shown to a user who has been challenged to a revenge PK. onCreate reads the challenger's
 * uid, name, net-win percentage and minimum ticket count from the arguments. onViewCreated wires
 * the accept and refuse buttons and fills the title and body text, and updateContentSpan then
 * colours the condition part of the body. Accepting or refusing sends reqPkRevengeConfirmInvite to
 * IChannelPKCore with 1 or 2 when the network is available; otherwise it opens a failure dialog,
 * and it hides this dialog either way. The click subscriptions live in one CompositeDisposable
 * that onDestroyView clears.
 */
package com.yy.mobile.channelpk.ui.pkavenger.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.channelpk.utils.TextUtils
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yyproto.utils.FP
import io.reactivex.disposables.CompositeDisposable

class PKAveBeInvitedDialog : BasePKAveDialog() {

    companion object {
        fun newInstance(): PKAveBeInvitedDialog {
            return PKAveBeInvitedDialog()
        }

        val PARAMS_RUID = "PARAMS_RUID"
        val PARAMS_RNAME = "PARAMS_RNAME"
        val PARAMS_NETWINPERCENT = "PARAMS_NETWINPERCENT"
        val PARAMS_AVGMINTICKET = "PARAMS_AVGMINTICKET"

        /**
         * Start and end markers in the body text; the coloured span runs from the first 获得 through
         * the first 票数.
         */
        private const val START_HOLDER = "获得"
        private const val END_HOLDER = "票数"

        private const val TAG = "PKAveBeInvitedDialog"
    }

    private var mAcceptBtn: View? = null
    private var mContent: TextView? = null
    private var mRefuseBtn: View? = null
    private var mTitle: TextView? = null

    @JvmField
    var mRUid: Long = 0
    private var mRName = ""
    private var mNetWinPercent = 0
    private var mAvgMinTicket: Long = 0

    /**
     * onDestroyView calls clear() rather than dispose(), which leaves it usable if the view is
     * created again.
     */
    private var mCompositeDisposable = CompositeDisposable()

    override fun onGetShowTag() = TAG

    override fun onGetLayoutResId() = R.layout.layout_pk_ave_beinvited

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults of 0 and an empty name.
        arguments?.let {
            mRUid = it.getLong(PKAveInvitationDialog.PARAMS_RUID, 0)
            mRName = it.getString(PKAveInvitationDialog.PARAMS_RNAME, "")
            mNetWinPercent = it.getInt(PKAveInvitationDialog.PARAMS_NETWINPERCENT, 0)
            mAvgMinTicket = it.getLong(PKAveInvitationDialog.PARAMS_AVGMINTICKET, 0)
        }

        MLog.debug(TAG, " mRUid: $mRUid mRName: $mRName percent: $mNetWinPercent minTicket: $mAvgMinTicket")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAcceptBtn = view.findViewById<View>(R.id.accept_btn)
        mContent = view.findViewById<TextView>(R.id.content)
        mRefuseBtn = view.findViewById<View>(R.id.refuse_btn)
        mTitle = view.findViewById<TextView>(R.id.title)

        mCompositeDisposable.add(RxViewUtlis.clicks(mAcceptBtn, 500).subscribe({
            if (isNetworkAvailable()) {
                ICoreManagerBase.getCore(IChannelPKCore::class.java).reqPkRevengeConfirmInvite(mRUid, 1)
            } else {
                fragmentManager?.let { PKRevComDialog.newInstance().title("接受复仇挑战失败").show(it) }
            }
            // Runs on both the request path and the failure-dialog path.
            hide()
        }, { })
        )

        mCompositeDisposable.add(RxViewUtlis.clicks(mRefuseBtn, 500).subscribe({
            if (isNetworkAvailable()) {
                ICoreManagerBase.getCore(IChannelPKCore::class.java).reqPkRevengeConfirmInvite(mRUid, 2)
            } else {
                fragmentManager?.let { PKRevComDialog.newInstance().title("拒绝复仇挑战失败").show(it) }
            }
            hide()
        }, { })
        )

        // For example, mAvgMinTicket 300 and mNetWinPercent 20 give "…你获得300票以上且净胜20%以上票数…".
        mContent?.let { it.text = String.format("如接受挑战，则下一场欢乐斗你获得%s票以上且净胜%s以上票数，即为守卫成功，将获得守卫勋章。", mAvgMinTicket.toString(), "$mNetWinPercent%") }
        mTitle?.let { it.text = String.format("主播 %s 向你发起复仇挑战", TextUtils.handleMaxText(mRName, 10)) }

        // Must follow the text assignments above, since it rereads mContent's text.
        updateContentSpan()

        handler.postDelayed({
        }, 1000)
    }

    private fun updateContentSpan() {
        mContent?.let {
            val contentStr = it.text
            if (FP.empty(contentStr)) {
                return
            }
            val builder = SpannableStringBuilder(contentStr)
            val start = builder.indexOf(START_HOLDER)
            val end = builder.indexOf(END_HOLDER)
            // end + 2 includes both characters of END_HOLDER; in the example, the yellow span is
            // "获得300票以上且净胜20%以上票数".
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#ffdd00")), start, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = builder
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.clear()
    }
}
