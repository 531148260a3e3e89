/*
 * Shows PK broadcast banners in two marquee panels: one is driven by bus events, the other reads
 * the PK core's info on every PK start, progress and end callback. Both paths compare the incoming
 * priority with mLastPri, so a lower-priority message cannot replace a higher one. This holds
 * until the shared hide runnable, posted on a main-looper handler, hides both panels and resets
 * the priority to 0. onViewCreated must run first, because it creates the handler and the marquee
 * layouts, and onDestroy cancels any pending hide.
 */
package com.yy.mobile.channelpk.ui.module

import android.graphics.Color
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnBroadcastReceive_EventArgs
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.pknor.ui.MarqueeLayout
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.util.FP
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.SafeDispatchHandler
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

class PKBroadcastModule : LayoutModule() {

    private val TAG: String = "[channelpk_broadcast] PKBroadcastModule"
    override fun onViewAttach(): Int = R.id.module_pk_broadcast
    override fun onGetLayoutResId(): Int = R.layout.module_pk_broadcast

    var mMvpBroadcastView: RelativeLayout? = null
    var mRevengeBroadcastView: RelativeLayout? = null
    private var mHandler: SafeDispatchHandler? = null
    private var mMarqueeLayout: MarqueeLayout? = null
    private var mRevengeMarqueeLayout: MarqueeLayout? = null

    /**
     * Priority of the banner now on screen, where 0 means none; a new message with an equal
     * priority replaces it because both checks use >=.
     */
    var mLastPri = 0
    /**
     * True while the visible banner came from a bus event, so updateView leaves the priority alone
     * when the core has no content.
     */
    var mIsShowMvpBroadCast: Boolean = false

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)
        if (contentView != null) {
            mMvpBroadcastView = contentView.findViewById(R.id.rl_pk_broadcast_mvp)
            mRevengeBroadcastView = contentView.findViewById(R.id.rl_pk_broadcast_revenge)
            mMarqueeLayout = contentView.findViewById(R.id.pk_marquee)
            // Marquee widths of 123dp and 109dp are converted to pixels for the current display
            // density.
            mMarqueeLayout!!.setMarqueWidth(ResolutionUtils.convertDpToPixel(123f, mContext.get()).toInt())

            mRevengeMarqueeLayout = contentView.findViewById(R.id.pk_revenge_marquee)
            mRevengeMarqueeLayout!!.setMarqueWidth(ResolutionUtils.convertDpToPixel(109f, mContext.get()).toInt())

        }
        // If contentView was null, the marquee layouts stay null and both show methods return
        // early, but the handler still exists.
        mHandler = SafeDispatchHandler(Looper.getMainLooper())
    }

    override fun onPkStart() {
        updateView()
    }

    override fun onPkGoing() {
        updateView()
    }

    override fun onPkEnd() {
        updateView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending hide so it cannot change the views after the module is destroyed.
        mHandler?.removeCallbacks(hideMarqueeRunnable)
    }

    /**
     * Serves both panels and resets mLastPri to 0, so a message of any priority can show next.
     */
    private val hideMarqueeRunnable = Runnable {
        mMvpBroadcastView?.visibility = View.INVISIBLE
        mRevengeBroadcastView?.visibility = View.INVISIBLE
        mIsShowMvpBroadCast = false
        mLastPri = 0
    }

    private fun showMarquee(text: String, millisecond: Long) {
        if (null == mMarqueeLayout || FP.empty(text)) {
            return
        }
        mMvpBroadcastView?.visibility = View.VISIBLE
        // Only one panel is visible at a time; the other is set to GONE.
        mRevengeBroadcastView?.visibility = View.GONE
        setSpannableText(text, millisecond, mMarqueeLayout!!)
    }

    private fun showRevengeMarquee(text: String, millisecond: Long) {
        if (null == mRevengeMarqueeLayout || FP.empty(text)) {
            return
        }
        mMvpBroadcastView?.visibility = View.GONE
        mRevengeBroadcastView?.visibility = View.VISIBLE

        setSpannableText(text, millisecond, mRevengeMarqueeLayout!!)
    }

    private fun setSpannableText(text: String, millisecond: Long, marqueeLayout: MarqueeLayout) {
        val ss = SpannableString(text)
        // The span covers the whole text, from 0 to its length.
        ss.setSpan(ForegroundColorSpan(Color.WHITE), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        marqueeLayout.setText(ss)
        // Restart the auto-hide timer for the newly shown text
        mHandler?.removeCallbacks(hideMarqueeRunnable)
        mHandler?.postDelayed(hideMarqueeRunnable, millisecond)
    }


    /**
     * Reads the core's content each time. For example, with broadcastPri 3 and mLastPri 5 nothing
     * changes; with priority 5 and broadcastShowSec 4, the text shows for 4000 ms.
     */
    private fun updateView() {
        val core = CoreFactory.getCore(IChannelPKCore::class.java)
        val pkInfo = core.channelPkInfo
        val broadcastCont = pkInfo.broadcastCont
        val broadcastPri = pkInfo.broadcastPri
        val broadcastShowSec = pkInfo.broadcastShowSec
        // When there is no content, the revenge panel is hidden. The priority resets only if no
        // event banner is showing, so an active event banner keeps blocking lower priorities.
        if (broadcastCont == null || broadcastCont.isEmpty()) {
            mRevengeBroadcastView?.visibility = View.GONE
            if (!mIsShowMvpBroadCast) {
                mLastPri = 0
                return
            }
        } else {
            if (broadcastPri >= mLastPri) {
                MLog.info(TAG, "showRevengeMarquee, broadcastShowSec:$broadcastShowSec")
                showRevengeMarquee(broadcastCont, broadcastShowSec * 1000L)
                mLastPri = broadcastPri
                // The revenge banner now owns the screen, so a later empty core update may reset
                // the priority.
                mIsShowMvpBroadCast = false
            }
        }
    }

    @BusEvent
    fun onReceiveMessage(eventArgs: ChannelPK_OnBroadcastReceive_EventArgs) {
        MLog.info(TAG, "onReceiveMessage,eventArgs.text:${eventArgs.text},eventArgs.pri:${eventArgs.pri},mLastPri:$mLastPri")
        // eventArgs.millis is passed through unchanged as the display duration in milliseconds.
        if (eventArgs.pri >= mLastPri) {
            MLog.info(TAG, "showMarquee, broadcastShowSec:${eventArgs.millis}")
            showMarquee(eventArgs.text, eventArgs.millis)
            mLastPri = eventArgs.pri
            mIsShowMvpBroadCast = true
        }
    }

    private var mPKBroadcastModuleSniperEventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on each later bind.
        if (mPKBroadcastModuleSniperEventBinder == null) {
            mPKBroadcastModuleSniperEventBinder = `PKBroadcastModule$$EventBinder`()
        }
        mPKBroadcastModuleSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinding is skipped when no bind has ever created a binder.
        if (mPKBroadcastModuleSniperEventBinder != null) {
            mPKBroadcastModuleSniperEventBinder!!.unBindEvent()
        }
    }
}
