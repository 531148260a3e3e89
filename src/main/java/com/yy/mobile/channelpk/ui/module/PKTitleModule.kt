/*
 * Shows the PK title bar: a phase title and a countdown drawn with one digit image per place, plus
 * an end button for the live host. The base module calls onPkStart, onPkGoing and onPkEnd. Each
 * call reads the remaining time from IChannelPKCore into countDown. The main-thread
 * SafeDispatchHandler runs two runnables: countDownRunnable redraws the digits every second, and
 * hideTitleRunnable hides the title 5 seconds after it changes. resetData clears the per-round
 * flags and removes both runnables, so it runs at the start of each round and on destroy.
 */
package com.yy.mobile.channelpk.ui.module

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.coremodule.utils.BroadcastUtils
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.SafeDispatchHandler
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

class PKTitleModule : LayoutModule() {

    /**
     * Digit images indexed by the digit itself, so numDrawableIds[7] is the image for 7.
     */
    private val numDrawableIds = intArrayOf(
        R.drawable.happypk_0, R.drawable.happypk_1, R.drawable.happypk_2, R.drawable.happypk_3,
        R.drawable.happypk_4, R.drawable.happypk_5, R.drawable.happypk_6, R.drawable.happypk_7,
        R.drawable.happypk_8, R.drawable.happypk_9)

    val TAG = "[channelpk_pk] "

    /**
     * Digit slots from thousands (coutDown3) down to units (coutDown0).
     */
    private var coutDown3: ImageView? = null
    private var coutDown2: ImageView? = null
    private var coutDown1: ImageView? = null
    private var coutDown0: ImageView? = null
    private var mEndView: View? = null

    internal var mTitle: TextView? = null

    private var mTitleRootView: LinearLayout? = null

    /**
     * Seconds left. Set from the core on every phase change and decremented once per tick by
     * countDownRunnable.
     */
    internal var countDown: Int = 0

    /**
     * Posts to the main looper, so both runnables touch views on the UI thread.
     */
    internal var mHandler: SafeDispatchHandler? = null

    //倒计时任务是否已在本轮pk中启动
    private var isAddRunnableInStart: Boolean = false
    /**
     * Keeps the "PK" title from being shown again by repeated onPkGoing calls in the same round.
     */
    private var isShowPkTitle: Boolean = false

    override fun onViewAttach(): Int {
        return R.id.module_pk_title
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_title
    }

    /**
     * Splits on whether the logged-in user is the live host. The host may get the end button; for
     * a viewer the button is removed and the title bar is narrowed to 107dp with a different
     * background.
     */
    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)

        view?.let {
            coutDown3 = it.findViewById(R.id.count_num3)
            coutDown2 = it.findViewById(R.id.count_num2)
            coutDown1 = it.findViewById(R.id.count_num1)
            coutDown0 = it.findViewById(R.id.count_num0)
            mEndView = it.findViewById(R.id.end_pk)

            mTitle = it.findViewById(R.id.title)

            mTitleRootView = it.findViewById(R.id.ly_title_bar);
        }

        mHandler = SafeDispatchHandler(Looper.getMainLooper())
        val core = CoreFactory.getCore<IMobileLiveCore>(IMobileLiveCore::class.java)
        if (core.isLoginUserMobileLive()) {
            val pkCore = ICoreManagerBase.getCore<IChannelPKCore>(IChannelPKCore::class.java)
            val type = pkCore.channelPkInfo.type
            // Only these two PK types show the end button at creation. For other types it keeps
            // its layout visibility until showEndBtn runs in a later phase.
            if (type == 5 || type == 6) {
                mEndView?.visibility = View.VISIBLE
            }

            // The click listener is attached even while the button is hidden. It asks the core to
            // stop the PK with argument 0.
            mEndView?.setOnClickListener {
                MLog.info(TAG, "主播主动结束欢乐斗")
                val core = CoreFactory.getCore(IChannelPKCore::class.java)
                core.reqCrossPKstopPk(0)
            }
        } else {
            mEndView?.visibility = View.GONE
            if (mTitleRootView != null) {
                val titleBarLayoutParams = mTitleRootView!!.getLayoutParams()
                titleBarLayoutParams.width = DensityUtil.dip2px(mContext.get(), 107f)
                mTitleRootView!!.setBackgroundResource(R.drawable.happypk_pkbgtop_user)
            }
        }
    }

    /**
     * Draws coutNum with digit images. Negative values are ignored. With digitNum 0 the number of
     * places is taken from the highest non-zero digit. Any value outside 0 to 4 hides every slot.
     */
    fun showCoutDown(coutNum: Int, digitNum: Int) {
        var digitNum = digitNum
        if (coutNum < 0) {
            return
        }

        // Digits come from modulo arithmetic. For 125: num0=5, num1=2, num2=1, num3=0, so digitNum
        // becomes 3. Only the last four digits survive, so 12345 shows as 2345.
        val num0 = coutNum % 10
        val num1 = coutNum % 100 / 10
        val num2 = coutNum % 1000 / 100
        val num3 = coutNum % 10000 / 1000

        // Zero falls through to one place, so 0 shows a single "0" image.
        if (digitNum == 0) {
            if (num3 > 0) {
                digitNum = 4
            } else if (num2 > 0) {
                digitNum = 3
            } else if (num1 > 0) {
                digitNum = 2
            } else
                digitNum = 1
        }

        // Each case hides the unused higher slots before setting images. A shorter number must not
        // leave stale digits from a longer one.
        when (digitNum) {
            1 -> {
                coutDown3?.setVisibility(View.GONE)
                coutDown2?.setVisibility(View.GONE)

                coutDown1?.setVisibility(View.GONE)
                coutDown0?.setVisibility(View.VISIBLE)

                coutDown0?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num0])
                )
            }
            2 -> {
                coutDown3?.setVisibility(View.GONE)
                coutDown2?.setVisibility(View.GONE)
                coutDown1?.setVisibility(View.VISIBLE)

                coutDown0?.setVisibility(View.VISIBLE)

                coutDown1?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num1])
                )

                coutDown0?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num0])
                )
            }
            3 -> {
                coutDown3?.setVisibility(View.GONE)
                coutDown2?.setVisibility(View.VISIBLE)
                coutDown1?.setVisibility(View.VISIBLE)
                coutDown0?.setVisibility(View.VISIBLE)

                coutDown2?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num2])
                )
                coutDown1?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num1])
                )
                coutDown0?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num0])
                )
            }
            4 -> {
                coutDown3?.setVisibility(View.VISIBLE)
                coutDown2?.setVisibility(View.VISIBLE)
                coutDown1?.setVisibility(View.VISIBLE)
                coutDown0?.setVisibility(View.VISIBLE)

                coutDown3?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num3])
                )
                coutDown2?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num2])
                )
                coutDown1?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num1])
                )
                coutDown0?.setImageDrawable(
                    DrawableUtil.getDrawable(numDrawableIds[num0])
                )
            }
            else -> {
                // Reached only when a caller passes an explicit digitNum the cases do not cover.
                coutDown3?.setVisibility(View.GONE)
                coutDown2?.setVisibility(View.GONE)
                coutDown1?.setVisibility(View.GONE)
                coutDown0?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * resetData must come first. It clears isAddRunnableInStart so startCountDown can post a fresh
     * tick for the new round.
     */
    override fun onPkStart() {
        resetData()

        startCountDown()

        updateTitle("准备")
    }

    /**
     * Called repeatedly during the fight phase. Later calls only resync countDown, and the title
     * is set once per round.
     */
    override fun onPkGoing() {
        showEndBtn()

        startCountDown()

        if (!isShowPkTitle) {
            isShowPkTitle = true

            updateTitle("PK")
        }
    }

    /**
     * Still in the same round, so no new tick is posted. countDown just jumps to the core's
     * remaining time for the end phase.
     */
    override fun onPkEnd() {
        showEndBtn()

        startCountDown()

        updateTitle("惩罚")
    }

    /**
     * countDown is refreshed on every call, but the runnable is posted only once per round. The
     * running tick therefore continues from the new value instead of starting a second timer.
     */
    private fun startCountDown() {
        val core = ICoreManagerBase.getCore<IChannelPKCore>(IChannelPKCore::class.java)
        countDown = core.channelPkInfo.ltime

        if (!isAddRunnableInStart) {
            showCoutDown(countDown, 0)

            // Removing before posting keeps a single instance of the tick queued.
            mHandler?.removeCallbacks(countDownRunnable)
            mHandler?.post(countDownRunnable)

            isAddRunnableInStart = true
        }
    }

    private fun showEndBtn() {
        val core = CoreFactory.getCore<IMobileLiveCore>(IMobileLiveCore::class.java)
        if (core.isLoginUserMobileLive()) {
            mEndView?.visibility = View.VISIBLE
        }
    }

    private fun updateTitle(title: String) {
        mTitle?.visibility = View.VISIBLE
        mTitle?.setText(title)

        // Cancels any pending hide so each new title stays up for the full 5000 ms.
        mHandler?.removeCallbacks(hideTitleRunnable)
        mHandler?.postDelayed(hideTitleRunnable, 5000)
    }

    override fun onDestroy() {
        super.onDestroy()

        resetData()
    }

    /**
     * Clears both per-round flags and stops both runnables. The view contents are left as they
     * are.
     */
    private fun resetData() {
        isAddRunnableInStart = false
        isShowPkTitle = false
        mHandler?.removeCallbacks(countDownRunnable)

        mHandler?.removeCallbacks(hideTitleRunnable)
    }

    /**
     * Reschedules itself before doing any work, so it ticks every 1000 ms until resetData removes
     * it.
     */
    private val countDownRunnable = object : Runnable {
        override fun run() {
            mHandler?.postDelayed(this, 1000)

            // Once countDown goes below zero, redraws stop and the last digits stay on screen. The
            // decrement still continues.
            if (countDown >= 0) {
                showCoutDown(countDown, 0)
            }

            countDown--
        }
    }

    private val hideTitleRunnable = object : Runnable {
        override fun run() {
            mTitle?.visibility = View.GONE
        }
    }

    /**
     * Handled synchronously on the bus. This handler is attached by onEventBind and detached by
     * onEventUnBind.
     */
    @BusEvent(sync = true)
    fun pkLoserGiftInfoNotify(busEventArgs: IPKClient_pkLoserGiftInfoNotify_EventArgs) {
        var gName: String? = ""
        MLog.info("pkdev", "pkLoserGiftInfoNotify:" + busEventArgs.info?.extendInfo)
        val gift = busEventArgs.info
        // Only state 0 is handled, and the broadcast is sent only when both the name and the
        // default flag extras are non-empty.
        if (gift != null && gift.mState == 0) {
            val efeName = gift.extendInfo.get("MVPEFNAME") as String?
            val isDefault = gift.extendInfo.get("MVPISDEFUALT") as String?
            if (!StringUtils.isEmpty(efeName) && !StringUtils.isEmpty(isDefault)) {
                // Flag "1" selects the system-default message. Any other non-empty value selects
                // the message for a chosen item.
                if (isDefault == "1") {
                    BroadcastUtils.sendBroadcast("超时未选择，系统默认给予${efeName}道具", 3000, 50)
                } else {
                    gName = gift.extendInfo.get("MVPEFNAME") as String?
                    BroadcastUtils.sendBroadcast("MVP选择施放${gName}道具", 3000, 50)
                }
            }
        }
    }

    private var mPKTitleModuleSniperEventBinder: EventBinder? = null

    /**
     * The generated binder is created once and reused for every bind and unbind cycle.
     */
    override fun onEventBind() {
        super.onEventBind()

        if (mPKTitleModuleSniperEventBinder == null) {
            mPKTitleModuleSniperEventBinder = `PKTitleModule$$EventBinder`()
        }

        mPKTitleModuleSniperEventBinder!!.bindEvent(this)
    }

    /**
     * Does nothing if bind never ran and the binder was never created.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()

        if (mPKTitleModuleSniperEventBinder != null) {
            mPKTitleModuleSniperEventBinder!!.unBindEvent()
        }
    }
}
