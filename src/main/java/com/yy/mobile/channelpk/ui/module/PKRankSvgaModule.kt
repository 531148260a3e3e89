/*
 * Plays the end-of-PK result popup as two SVGA animations, a rank panel and a star panel, in one
 * view that hides itself when the rank animation finishes. onPkEnd reads the core's PK info,
 * stores effectType in type and resets theOtherReady, then starts both loads. The two loads run
 * through Glide's SVGA plugin. Each onResourceReady builds a SVGADynamicEntity that swaps or
 * blanks named layers, sets the drawable, then uses theOtherReady as a two-party handshake.
 * Whichever panel finishes loading first only raises the flag, and the second starts both
 * animations, so they begin together.
 */
package com.yy.mobile.channelpk.ui.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.glideplugin.asSVGA
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * Layout module for the PK rank result popup; its view is bound in onViewCreated and reused for
 * every PK end.
 */
class PKRankSvgaModule : LayoutModule() {

    /**
     * Rank panel view, found in onViewCreated; it is the only view carrying svgaCallback, so its
     * finish hides the whole module.
     */
    var svgaRank: SVGAImageView? = null
    /**
     * Star panel view, found in onViewCreated; started together with svgaRank by whichever load
     * completes second.
     */
    var svgaStar: SVGAImageView? = null
    /**
     * Built once in onViewCreated and attached only to svgaRank.
     */
    var svgaCallback: SVGACallback? = null//svga播放回调，为了在播放结束后，隐藏自己
    /**
     * Last effectType read in onPkEnd; showRankSvga and showStarSvga branch on it, so it must be
     * set before they run.
     */
    var type: Int? = -1

    /**
     * Bound to the host activity in onViewCreated; if no activity exists then, it stays null and
     * every asSVGA chain is skipped, so nothing plays.
     */
    private var glideRequest: RequestManager? = null

    /**
     * Handshake flag: false after onPkEnd, set true by the first panel that is ready, and read as
     * true by the second, which then starts both animations.
     */
    var theOtherReady = false //是否另一个对象准备就绪
    companion object {
        val TAG = "PKRankSvgaModule"
    }

    /**
     * Container id that this module's layout is attached to.
     */
    override fun onViewAttach(): Int {
        return R.id.module_pk_rank_svga
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_rank_result_popcomponent
    }

    /**
     * Finds both SVGA views, binds Glide to the activity and wires the finish callback; it must
     * run before onPkEnd so that the views and glideRequest are non-null.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        svgaRank = view.findViewById(R.id.svge_rank) as SVGAImageView
        svgaStar = view.findViewById(R.id.svga_star) as SVGAImageView
        // Glide.with(activity) ties the loads to the activity lifecycle.
        getActivity()?.let { glideRequest = Glide.with(it) }

        // Only onFinished acts; pause, repeat and step events are ignored.
        svgaCallback = object : SVGACallback {
            override fun onFinished() {
                try {
                    getActivity()?.let {
                        // Hiding is skipped when the activity is finishing or destroyed;
                        // Activity.isDestroyed exists only from API 17, hence the SDK check before
                        // calling it.
                        if (!getActivity()!!.isFinishing) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (getActivity()!!.isDestroyed) {
                                    return
                                }
                            }
                            // Hides the whole module view, star panel included, once the single
                            // rank loop ends.
                            view.visibility = View.GONE
                        }
                    }
                } catch (ignore: Exception) {
                    // Any failure while hiding is logged and swallowed so the callback never
                    // throws back into the player.
                    MLog.error(TAG, "dismiss error: ", ignore)
                }
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        }
        // loops = 1 makes each panel play once, so onFinished fires after one pass.
        svgaRank?.apply {
            this.loops = 1
        }
        svgaStar?.apply {
            this.loops = 1
        }

        // The star panel gets no callback; its end does not hide anything.
        svgaRank?.let { it.callback = svgaCallback }
    }

    override fun onPkStart() {

    }

    override fun onPkGoing() {

    }

    /**
     * Runs once per PK end: effectType 0 or less means no popup, and any positive value plays both
     * panels.
     */
    override fun onPkEnd() {
        //结束时，判断需不需要弹出svga，弹出则显示view
        val currentPKInfo = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo()
        // Stored before the show calls because both read type instead of taking it as an argument.
        type = currentPKInfo.effectType
        // Reset so that a flag left over from the previous PK cannot start this round's animations
        // before both panels are loaded.
        theOtherReady = false
        if (currentPKInfo.effectType > 0) {
            try {
                // showRankSvga runs first, but both loads finish asynchronously, so either panel
                // may become ready first.
                showRankSvga()
                showStarSvga()
            } catch (ignore: Exception) {
                // An exception from either show call is only logged; the popup then does not
                // appear for this PK.
                MLog.error(TAG,ignore.message)
            }
        }
    }

    //rank框框
    //PK结果弹框 展示上一轮的锅排位及星星刀数。
    fun showRankSvga() {
        // Text and resource choice default to an empty tip on the gain animation; types 2 and 5
        // switch to the loss animation.
        var tipsText = ""
        var upResource = true
        //之前的锅及等级局
        var beforeDivision:Int
        var beforeStarCount:Int
        //现在的锅及等级局
        var afterDivision:Int
        var afterSstarCount:Int

        //获取此时的锅局数
        afterDivision = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo().lDivision
        // lDivision and lPhase are the state after this PK; the before state is rebuilt from them
        // according to type.
        afterSstarCount = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo().lPhase


        // Only promotion (4) and demotion (5) change the division; every other type shows the same
        // division and phase on both sides.
        when(type) {
            // Promotion: phase 1 means the previous division ended at phase 4, e.g. after 2/1
            // gives before 1/4; after 1/1 gives before 0/0; after 3/3 gives before 3/2.
            4 -> {
                if (afterSstarCount == 1) {
                    if (afterDivision == 1) {
                        if (afterSstarCount == 1) {
                            beforeDivision = 0
                            beforeStarCount = 0
                        } else {
                            beforeDivision = afterDivision
                            beforeStarCount = afterSstarCount -1
                        }

                    } else {
                        beforeStarCount = 4
                        beforeDivision = afterDivision - 1
                    }
                } else {
                    beforeDivision = afterDivision
                    beforeStarCount = afterSstarCount -1
                }
            }

            // Demotion: after phase 4 came from phase 1 of the division above, e.g. after 2/4
            // gives before 3/1; otherwise after 2/2 gives before 2/3.
            5 -> {
                if (afterSstarCount == 4) {
                    beforeDivision = afterDivision + 1
                    beforeStarCount = 1
                } else {
                    beforeDivision = afterDivision
                    beforeStarCount = afterSstarCount +1
                }

            }

            else -> {
                // Types other than 4 and 5 keep the division and phase unchanged in the rank
                // panel; only the star panel shows a change.
                beforeDivision = afterDivision
                beforeStarCount = afterSstarCount
            }
        }

        // Picks the tip text drawn into the "font" layer; a type with no branch here keeps the
        // initial text and the gain animation.
        when(type) {
            1 -> {
                tipsText = "排位胜利，我方星星+1"
            }

            2 -> {
                tipsText = "排位失败，我方星星-1"
                // Clearing upResource selects the loss animation in playRankSvga.
                upResource = false
            }

            3 -> {
                tipsText = "双方平局，星星不变"
            }
            4 -> {
                tipsText = "排位胜利，段位晋级"
            }
            5 -> {
                tipsText = "排位失败，段位降级"
                upResource = false
            }
            6 -> {
                tipsText = "未达最低票数，星星不变"
            }
            7 -> {
                tipsText = "对方未达最低票数，星星不变"
            }
            // Type 8 reads pk_type again at this point; 1 selects the friend-mode text and any
            // other value selects the other text.
            8 -> {
                //获取此时的锅PK玩法 1为好友锅
                val pkType = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo().pk_type
                if (pkType == 1) {
                    tipsText = "今日好友已达上限，星星不变"
                } else {
                    tipsText = "今日乱斗已达上限，星星不变"

                }
            }
            9 -> {
                tipsText = "已达最低段位，星星不变"
            }

        }

        // Passes the rebuilt before state and the current after state to the loader.
        playRankSvga(beforeDivision,beforeStarCount,afterDivision,afterSstarCount,tipsText,upResource)
    }

    //播放rank的svga
    fun playRankSvga(beforeDivision:Int,beforePhase:Int,afterDivision:Int,afterPhase:Int,text:String,useSvgaUp:Boolean) {
        // Logs both states so that the popup can be matched with the server values.
        MLog.info(TAG, "beforeDivision:${beforeDivision} beforePhase:${beforePhase} afterDivision:${afterDivision} afterPhase:${afterPhase}")
        var svgaFileName: String
        // useSvgaUp only chooses between the gain and loss animation files; the layer names filled
        // in below are the same for both.
        if (useSvgaUp) {
            svgaFileName = "https://cdn.example/assets/ranksvga/rank-add.svga"
        } else {
            svgaFileName = "https://cdn.example/assets/ranksvga/rank-loss.svga"
        }

        // Asynchronous load; if glideRequest is null the chain is skipped and this panel never
        // becomes ready, so neither animation starts.
        glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
            override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                // No activity means the result is dropped; the dip conversion below needs a
                // context.
                getActivity()?.let {
                    val dynamicItem = SVGADynamicEntity()
                    // medal1/number show the before state and number2/medal2 the after state;
                    // phase images come from getRomaFromPhase.
                    dynamicItem.setDynamicImage(getRankIconFromDivision(beforeDivision), "medal1")
                    dynamicItem.setDynamicImage(getRomaFromPhase(beforePhase),"number")
                    dynamicItem.setDynamicImage(getRomaFromPhase(afterPhase),"number2")
                    // Divisions 0 and 5 show no phase numeral, so the number slots set just above
                    // are overwritten with a transparent 1×1 bitmap.
                    if (beforeDivision == 0 || beforeDivision == 5) {
                        dynamicItem.setDynamicImage(createEmptyBitmap(),"number")
                    }
                    if (afterDivision == 0 || afterDivision == 5) {
                        dynamicItem.setDynamicImage(createEmptyBitmap(),"number2")
                    }

                    dynamicItem.setDynamicImage(getRankIconFromDivision(afterDivision), "medal2")
                    // Tip text is drawn in 8dp bold white with anti-aliasing into the "font"
                    // layer.
                    val textPaint = TextPaint().apply {
                        isAntiAlias = true
                        textSize = DimensUtils.dip2pixel(it, 8f).toFloat()
                        typeface = Typeface.DEFAULT_BOLD
                        color = Color.parseColor("#ffffff")
                        isFakeBoldText  = true
                    }
                    dynamicItem.setDynamicText(text, textPaint, "font")
                    val drawable = SVGADrawable(videoItem, dynamicItem)
                    svgaRank?.let {
                        it.setImageDrawable(drawable)
                        // Second panel to arrive starts both animations; the first only raises the
                        // flag and waits.
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaStar?.startAnimation()
                        } else {
                            theOtherReady = true
                        }
                    }
                }
            }
         })

    }

    /**
     * Chooses one of four star animations from the current division and type; beforeStarCount is
     * only used by the normal path.
     */
    fun showStarSvga() {
        //获取刀数及锅局
        var currentStarCount = 0 //现在的刀数
        var currentDivision = 0 //现在的锅局
        var beforeStarCount = 0 //之前的刀数
        var isKing = false //是不是大锅局
        var isFe = false //是不是黑锅局

        //获取现在的刀数
        currentStarCount = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo().lStarNum

        //获取此时的锅
        currentDivision = ICoreManagerBase.getCore(IChannelPKCore::class.java).getChannelPkInfo().lDivision

        //段位为5时是大锅局
        if (currentDivision == 5) {
            // Division 5 takes the king path, which shows the current star total as digits instead
            // of filled slots.
            isKing = true
        }

        //段位为0时是黑锅局
        if (currentDivision == 0) {
            // Division 0 shows no star panel at all.
            isFe = true
        }

        // Derives the star count before this PK: a win (1) adds one and a loss (2) removes one,
        // e.g. current 3 after a win gives before 2.
        when(type) {
            1 -> {
                beforeStarCount = currentStarCount - 1
            }

            2 -> {
                beforeStarCount = currentStarCount + 1
            }

            3 -> {
                beforeStarCount = currentStarCount
            }

            // Promotion and demotion use their own fixed animations below, so these values are not
            // passed on.
            4 -> {
                if (currentDivision == 1) {
                    beforeStarCount = 1
                } else {
                    beforeStarCount = 4
                }
            }

            5 -> {
                beforeStarCount = 0
            }
            else -> {
                beforeStarCount = currentStarCount
            }
        }

        //黑锅局不展示星星
        if (isFe) {
            // Marking this side ready lets the rank panel start alone once it loads, since no star
            // load will ever arrive.
            theOtherReady = true
            return
        }
        // Division 5 is checked before type, so a promotion or demotion into division 5 still
        // plays the king animation.
        if (isKing) {
            playStarSvgaKing(currentStarCount)
        } else if (type == 4){
            //0⭐+1
            playUpLevel()
        } else if (type == 5) {
            //0⭐-1
            playDownLevel()
        } else {
            // Covers types 1–3 and 6–9; playStarSvgaNormal picks the loss, gain or unchanged
            // animation by comparing the two counts.
            playStarSvgaNormal(beforeStarCount,currentStarCount)
        }



    }

    //⭐+1
    fun playUpLevel() {
        // Promotion star animation on the gain file.
        var svgaFileName: String

        svgaFileName = "https://cdn.example/assets/ranksvga/star-add.svga"

        glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
            override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                val dynamicItem = SVGADynamicEntity()
                // Blanks s2–s4 and all four _stop layers, so only s1 remains, animating one star
                // on an empty bar.
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s2_stop")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s1_stop")
                val drawable = SVGADrawable(videoItem, dynamicItem)
                // Same handshake as the rank panel: the second to load starts both.
                svgaStar?.let {
                    it.setImageDrawable(drawable)
                    if (theOtherReady) {
                        it.startAnimation()
                        svgaRank?.startAnimation()
                    } else {
                        theOtherReady = true
                    }

                }
            }
        })
    }

    //⭐-1
    fun playDownLevel() {
        // Demotion star animation on the loss file.
        var svgaFileName: String

        svgaFileName = "https://cdn.example/assets/ranksvga/star-loss.svga"

        glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
            override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                val dynamicItem = SVGADynamicEntity()
                // Blanks s4stop and s1–s3 on the loss file, leaving s4 as the animated layer with
                // s1stop–s3stop still shown.
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s4stop")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                val drawable = SVGADrawable(videoItem, dynamicItem)
                svgaStar?.let {
                    it.setImageDrawable(drawable)
                    if (theOtherReady) {
                        it.startAnimation()
                        svgaRank?.startAnimation()
                    } else {
                        theOtherReady = true
                    }

                }
            }
        })
    }

    //星星背景
    fun playStarSvgaNormal(beforeStarCount:Int,afterSstarCount:Int) {
        // Counts are expected in 0–4; values outside this range match no branch below, so no layer
        // of that group is blanked.
        MLog.info(TAG, "beforeStarCount:${beforeStarCount} afterSstarCount:${afterSstarCount}")
        var svgaFileName = ""
        //刀减少
        if (beforeStarCount > afterSstarCount) {
            // Loss file: "sNstop" layers are static stars and "sN" layers are the animated stars,
            // named without an underscore in this file.
            svgaFileName = "https://cdn.example/assets/ranksvga/star-loss.svga"
            glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
                override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                    val dynamicItem = SVGADynamicEntity()

                    // Blanks the static stars above the new count, e.g. after 2 keeps s1stop and
                    // s2stop; after 4 has no branch and keeps all four.
                    when(afterSstarCount) {
                        0 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1stop")
                        }

                        1 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2stop")
                        }

                        2 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3stop")
                        }

                        3 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4stop")
                        }
                    }

                    // Blanks every animated layer except the one numbered by the old count, e.g.
                    // before 3 keeps only s3, the star being lost; before 0 blanks all four.
                    when(beforeStarCount) {
                        0 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                        }

                        1 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                        }

                        2 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                        }

                        3 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                        }
                        // Before 4 keeps only s4.
                        4 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                        }
                    }


                    val drawable = SVGADrawable(videoItem, dynamicItem)
                    svgaStar?.let {
                        it.setImageDrawable(drawable)

                        // Same start handshake as the other panels.
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaRank?.startAnimation()
                        } else {
                            theOtherReady = true
                        }


                    }
                }
            })
        } else if (beforeStarCount < afterSstarCount) {
            //刀增加

            svgaFileName = "https://cdn.example/assets/ranksvga/star-add.svga"
            // Gain file: static layers use "_stop" names here; example before 1 after 2 keeps
            // s1_stop and animates s2.
            glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
                override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                    val dynamicItem = SVGADynamicEntity()
                    // Static stars above the old count are blanked, so the bar starts with the
                    // stars held before this PK; before 4 has no branch and keeps all.
                    when(beforeStarCount) {
                        0 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1_stop")
                        }

                        1 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2_stop")
                        }

                        2 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                        }

                        3 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                        }
                    }

                    // Only the animated layer numbered by the new count stays, e.g. after 2 blanks
                    // s1, s3 and s4.
                    when(afterSstarCount) {
                        0 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                        }

                        1 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                        }

                        // Unlike cases 1 and 3, this branch lists s1 before s3; only s2 stays
                        // visible.
                        2 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                        }
                        3 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                        }
                        4 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                        }
                    }

                    val drawable = SVGADrawable(videoItem, dynamicItem)
                    svgaStar?.let {
                        it.setImageDrawable(drawable)
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaRank?.startAnimation()
                        } else {
                            theOtherReady = true
                        }
                    }
                }
            })
        }  else {
            //平局

            svgaFileName = "https://cdn.example/assets/ranksvga/star-add.svga"
            // Equal counts use the gain file with every animated layer blanked, so nothing moves
            // and only the static stars are shown.
            glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
                override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                    val dynamicItem = SVGADynamicEntity()
                    dynamicItem.setDynamicImage(createEmptyBitmap(), "s4")
                    dynamicItem.setDynamicImage(createEmptyBitmap(), "s3")
                    dynamicItem.setDynamicImage(createEmptyBitmap(), "s2")
                    dynamicItem.setDynamicImage(createEmptyBitmap(), "s1")

                    // Keeps the first beforeStarCount static stars, e.g. 2 keeps s1_stop and
                    // s2_stop; a count of 4 has no branch and keeps all four.
                    when(beforeStarCount) {
                        0 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s1_stop")
                        }

                        1 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s2_stop")
                        }

                        2 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s3_stop")
                        }

                        3 -> {
                            dynamicItem.setDynamicImage(createEmptyBitmap(), "s4_stop")
                        }
                    }

                    val drawable = SVGADrawable(videoItem, dynamicItem)
                    svgaStar?.let {
                        it.setImageDrawable(drawable)
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaRank?.startAnimation()
                        } else {
                            theOtherReady = true
                        }

                    }
                }
            })

        }

    }

    //大锅
    fun playStarSvgaKing(afterSstarCount: Int) {
        // Splits the star total into digits: 123 gives b=1, s=2, g=3; 45 gives b=0, s=4, g=5.
        var svgaFileName = "https://cdn.example/assets/ranksvga/king-star.svga"
        // For totals of 1000 or more, b has two digits and getNumberFromText maps it to the 0
        // image; negative totals give negative digits, which are mapped the same way.
        val g: Int = afterSstarCount % 10
        val s: Int = afterSstarCount / 10 % 10
        val b: Int = afterSstarCount / 100
        glideRequest?.asSVGA()?.load(svgaFileName)?.into(object : SimpleTarget<SVGAVideoEntity>() {
            override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                getActivity()?.let {
                    val dynamicItem = SVGADynamicEntity()

                    // Three-digit totals fill num1–num3 left to right.
                    if (b != 0) {
                        dynamicItem.setDynamicImage(getNumberFromText(b.toString()), "num1")
                        dynamicItem.setDynamicImage( getNumberFromText(s.toString()), "num2")
                        dynamicItem.setDynamicImage( getNumberFromText(g.toString()), "num3")
                    } else {
                        // Two-digit totals use num1–num2 and blank num3, e.g. 45 shows 4, 5 and an
                        // empty slot.
                        if (s != 0) {
                            dynamicItem.setDynamicImage(getNumberFromText(s.toString()), "num1")
                            dynamicItem.setDynamicImage( getNumberFromText(g.toString()), "num2")
                            dynamicItem.setDynamicImage( getNumberFromText("empty"), "num3")
                        } else {
                            // One-digit totals put the digit in the middle slot, e.g. 7 shows an
                            // empty slot, then 7, then an empty slot; 0 shows 0 there.
                            dynamicItem.setDynamicImage(getNumberFromText("empty"), "num1")
                            dynamicItem.setDynamicImage( getNumberFromText(g.toString()), "num2")
                            dynamicItem.setDynamicImage( getNumberFromText("empty"), "num3")
                        }
                    }


                    val drawable = SVGADrawable(videoItem, dynamicItem)
                    svgaStar?.let {
                        it.setImageDrawable(drawable)
                        if (theOtherReady) {
                            it.startAnimation()
                            svgaRank?.startAnimation()
                        } else {
                            theOtherReady = true
                        }

                    }
                }
            }
        })

    }

    /**
     * Maps divisions 0–5 to six icons; any other value falls back to the division-0 icon.
     */
    fun getRankIconFromDivision(division: Int) : Bitmap {
        var bitmap: Bitmap? =null
        try {
            // decodeResource returns null instead of throwing when it cannot decode, which the
            // null check below handles.
            when(division) {
                0 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_1)
                1 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_2)
                2 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_3)
                3 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_4)
                4 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_5)
                5 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_6)
                else -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_rank_icon_1)
            }
        } catch (e:Exception) {
            // On any decode exception the slot becomes transparent rather than failing the whole
            // animation.
            bitmap = createEmptyBitmap()
            MLog.info(TAG, e.message)
        }

        // Callers always get a non-null bitmap, a transparent 1×1 one when decoding failed.
        if (bitmap ==null) {
            MLog.info(TAG, "bitmap ==null,create empty")
            return createEmptyBitmap()
        }
        return bitmap!!
    }

    /**
     * Maps phases 1–4 to numeral images; 0 or any other value falls back to the phase-1 image.
     */
    fun getRomaFromPhase(phase:Int):Bitmap {
        var bitmap: Bitmap? =null
        try {
            // playRankSvga blanks these slots afterwards for divisions 0 and 5, so the fallback
            // image is not shown there.
            when(phase) {
                1 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_roma_1)
                2 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_roma_2)
                3 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_roma_3)
                4 -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_roma_4)
                else -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_roma_1)
            }
        } catch (e:Exception) {
            bitmap = createEmptyBitmap()
            MLog.info(TAG, e.message)
        }

        if (bitmap ==null) {
            MLog.info(TAG, "bitmap ==null,create empty")
            return createEmptyBitmap()
        }
        return bitmap!!
    }

    /**
     * Maps one digit string to its image; "empty" gives a transparent bitmap and any unknown
     * string gives the 0 image.
     */
    fun getNumberFromText(count:String):Bitmap {
         var bitmap: Bitmap? = null
        try {
            // Only single characters match, so multi-digit or negative strings from
            // playStarSvgaKing fall into the else branch.
            when(count) {
                "0" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_0)
                "1" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_1)
                "2" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_2)
                "3" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_3)
                "4" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_4)
                "5" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_5)
                "6" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_6)
                "7" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_7)
                "8" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_8)
                "9" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_9)
                "x" -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_star_x)
                "empty" -> bitmap =  createEmptyBitmap()
                else -> bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.channelpk_num_0)
            }
        } catch (e:Exception) {
            // Same fallback as the other lookups: errors and null decodes yield the transparent
            // 1×1 bitmap.
            bitmap = createEmptyBitmap()
            MLog.info(TAG, e.message)
        }

        if (bitmap ==null) {
            MLog.info(TAG, "bitmap ==null,create empty")
            return createEmptyBitmap()
        }
        return bitmap!!
     }

    /**
     * Builds a fresh 1×1 bitmap for every call; passing it to setDynamicImage hides a named layer
     * by replacing its image with nothing visible.
     */
    fun createEmptyBitmap():Bitmap {
        var emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        // A new bitmap's contents are not relied on; it is erased to fully transparent so the
        // layer draws nothing.
        emptyBitmap.eraseColor(Color.parseColor("#00000000"))
        return emptyBitmap!!
    }

    /**
     * Stops both animations so they do not keep running after the module is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // onFinished is not triggered from here, so the view's visibility is left as it is.
        svgaRank?.stopAnimation()
        svgaStar?.stopAnimation()
    }
}
