/*
 * Shows a dialog that invites the user to a revenge challenge against another anchor, built from
 * arguments read in onCreate. onViewCreated fills in the title and rule text, colors part of the
 * rule text through updateContentSpan, and shows either the invite button or the wait view
 * depending on the invited flag. A click on invite either sends the request and posts a click
 * event, or opens a title-only PKRevComDialog failure notice, and then hides this dialog.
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
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInvitedClick_EventArgs
import com.yy.mobile.channelpk.utils.RxViewUtlis
import com.yy.mobile.channelpk.utils.TextUtils
import com.yy.mobile.plugin.telleren.PluginBus
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yyproto.utils.FP
import io.reactivex.disposables.CompositeDisposable

class PKAveInvitationDialog : BasePKAveDialog() {

    companion object {

        /**
         * Argument keys read in onCreate; of these, invited() here writes only PARAMS_IS_INVITED.
         */
        const val PARAMS_IS_INVITED = "PARAMS_IS_INVITED"
        const val PARAMS_RUID = "PARAMS_RUID"
        const val PARAMS_RNAME = "PARAMS_RNAME"
        const val PARAMS_NETWINPERCENT = "PARAMS_NETWINPERCENT"
        const val PARAMS_AVGMINTICKET = "PARAMS_AVGMINTICKET"

        /**
         * Markers searched in the formatted rule text to find where the highlight starts and ends;
         * END_HOLDER is two characters long, which matches the +2 in updateContentSpan.
         */
        private const val START_HOLDER = "获得"
        private const val END_HOLDER = "票数"
        private const val TAG = "PKAveInvitationDialog"

        fun newInstance() = PKAveInvitationDialog()
    }

    private var mInviteBtn: View? = null
    private var mWatiBtn: View? = null
    private var mContent: TextView ?= null
    private var mTitle: TextView ?= null

    private var mIsInvited = false
    /**
     * Readable from outside but set only from the PARAMS_RUID argument; it is the uid passed to
     * reqPkRevengeInvite on click.
     */
    var mRUid: Long = 0L
        private set
    private var mRName = ""
    private var mNetWinPercent = 0
    private var mAvgMinTicket = 0L

    /**
     * Holds the invite-button click subscription and is cleared in onDestroyView.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun onGetShowTag(): String {
        return TAG
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_ave_invitation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: not invited, uid 0, empty name, 0 percent and 0
        // tickets.
        arguments?.let {
            mIsInvited = it.getBoolean(PARAMS_IS_INVITED, false)
            mRUid = it.getLong(PARAMS_RUID, 0L)
            mRName = it.getString(PARAMS_RNAME, "")
            mNetWinPercent = it.getInt(PARAMS_NETWINPERCENT, 0)
            mAvgMinTicket = it.getLong(PARAMS_AVGMINTICKET, 0L)
        }

        MLog.debug(TAG, "mIsInvited： $mIsInvited mRUid: $mRUid mRName: $mRName percent: $mNetWinPercent minTicket: $mAvgMinTicket")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mInviteBtn = view.findViewById(R.id.invite_btn)
        mContent = view.findViewById(R.id.content)
        mTitle = view.findViewById(R.id.title)
        // Starts hidden; the invited branch below decides which of the two controls is shown.
        mWatiBtn = view.findViewById<View>(R.id.wait_btn).also {
            it.visibility = View.INVISIBLE
        }

        // The invite button and 500 are passed to RxViewUtlis.clicks; the empty second lambda
        // takes stream errors and does nothing with them.
        mCompositeDisposable.add(RxViewUtlis.clicks(mInviteBtn, 500).subscribe({

            if (isNetworkAvailable()) {
                ICoreManagerBase.getCore(IChannelPKCore::class.java).reqPkRevengeInvite(mRUid)

                PluginBus.INSTANCE.get().post(ChannelPK_OnInvitedClick_EventArgs())
            } else {
                // Without a fragment manager the failure notice is skipped, but the dialog still
                // hides below.
                fragmentManager?.let {
                    PKRevComDialog
                            .newInstance()
                            .title("发起复仇挑战失败")
                            .show(it)
                }
            }

            // Runs on both paths, so the dialog closes after each handled click.
            hide()

        }, { }))

        // For example, 300 tickets and 20 percent give "下一场欢乐斗你获得300票且净胜20%以上票数，…", which
        // updateContentSpan then colors.
        mContent?.text = String.format("下一场欢乐斗你获得%s票且净胜%s以上票数，即复仇成功，将获得复仇勋章", mAvgMinTicket.toString(), "$mNetWinPercent%")

        // The name goes through TextUtils.handleMaxText with 10 before it is placed in the title.
        mTitle?.text = String.format("向主播 %s 发起复仇挑战", TextUtils.handleMaxText(mRName, 10))

        // INVISIBLE rather than GONE keeps each control's space in the layout.
        if (mIsInvited) {
            mInviteBtn?.visibility = View.INVISIBLE
            mWatiBtn?.visibility = View.VISIBLE
        } else {
            mInviteBtn?.visibility = View.VISIBLE
            mWatiBtn?.visibility = View.INVISIBLE
        }

        // Must run after the content text is set, because it reads that text back from the view.
        updateContentSpan()
    }

    // Highlights the content text from START_HOLDER through the end of END_HOLDER
    private fun updateContentSpan() {
        mContent?.let { content ->
            content.text
                    ?.let {
                        if (!FP.empty(it)) {
                            val contentSs = SpannableStringBuilder(it)

                            // indexOf returns the first match; in the rule text the first "票数" is
                            // the one after "以上", so the span runs from "获得" through "以上票数", and
                            // endIdx + 2 takes in the two characters of END_HOLDER.
                            val startIdx = contentSs.indexOf(START_HOLDER)
                            val endIdx = contentSs.indexOf(END_HOLDER)
                            contentSs.setSpan(ForegroundColorSpan(Color.parseColor("#ffdd00")), startIdx, endIdx + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            content.text = contentSs
                        }
                    }
        }
    }

    /**
     * Replaces any earlier arguments with a bundle that holds only the invited flag, and returns
     * this dialog for chaining; it must be called before onCreate, which is where the arguments
     * are read.
     */
    fun invited(isInvited: Boolean) = this.apply {
        MLog.debug(TAG, "put invited $isInvited")
        arguments?.clear()
        arguments = Bundle().apply {
            putBoolean(PARAMS_IS_INVITED, isInvited)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear keeps the CompositeDisposable usable, so a later onViewCreated can add a new
        // subscription.
        mCompositeDisposable.clear()
    }
}
