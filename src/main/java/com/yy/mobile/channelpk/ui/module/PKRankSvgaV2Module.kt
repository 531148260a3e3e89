/*
 * Plays a rank-result SVGA animation when a channel PK ends, comparing the user's division and
 * phase from before and after the PK. onPkStart records the division and phase from the PK core,
 * and onPkEnd reads the effect type and the current values, then passes both pairs to
 * showRankSvga. showRankSvga turns the effect type into a result action and an upgrade action and
 * starts the animation. The animation's callbacks show and hide the root view and fill the SVGA
 * placeholders with medal and Roman-numeral bitmaps. The recorded values are only meaningful when
 * onPkStart ran before onPkEnd; both onPkEnd and onDestroy clear them.
 */
package com.yy.mobile.channelpk.ui.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View

import com.opensource.svgaplayer.SVGADynamicEntity
import com.yy.mobile.channelpk.coremodule.PkModel
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.view.RankResultAnimAdapter
import com.yy.mobile.channelpk.ui.view.RankResultAnimView
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

class PKRankSvgaV2Module:LayoutModule(){
    val TAG = "PKRankSvgaV2Module"
    /**
     * Set in onViewCreated, so it stays null until the layout is inflated; every call on it is
     * null-safe.
     */
    private var mRankResultAnimView: RankResultAnimView? = null
    /**
     * Division and phase recorded at PK start; mIsRecordLastInfo says whether they hold a real
     * snapshot or only the zero defaults.
     */
    private var mLastDivision = 0
    private var mLastPhase = 0
    private var mIsRecordLastInfo = false


    override fun onViewAttach(): Int {
        return R.id.module_pk_rank_svga
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_rank_result_popcomponent2
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Starts hidden; it becomes visible only when the animation reports onStart.
        view.visibility = View.INVISIBLE
        mRankResultAnimView = view.findViewById<View>(R.id.rank_svga) as RankResultAnimView
    }

    /**
     * 开始PK时，记录当前用户段位和等级
     */
    override fun onPkStart() {
        super.onPkStart()
        mIsRecordLastInfo = true
        // The snapshot must be taken here because by onPkEnd the core already holds the post-PK
        // values.
        mLastDivision = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lDivision
        mLastPhase = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lPhase
        MLog.info(TAG, "onPkStart mLastDivision :" + mLastDivision + " mLastPhase: " + mLastPhase)
    }

    override fun onPkEnd() {
        val effectType = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.effectTypeV2
        val curDivision = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lDivision
        val curPhase = ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lPhase
        // 只有1-6的效果类型才显示段位动画
        if (effectType < 1 || effectType > 6) {
            mRootView.visibility = View.INVISIBLE
            mRankResultAnimView?.stopAnim()
        } else {
            var lastDivision = 0
            var lastPhase = 0
            // If no start was recorded, for example when this module was created in the middle of
            // a PK, the previous values fall back to the current ones, so both medals show the
            // same rank.
            if (mIsRecordLastInfo) {
                lastDivision = mLastDivision
                lastPhase = mLastPhase
            } else {
                lastDivision = curDivision
                lastPhase = curPhase
            }
            MLog.info(TAG, "mIsRecordLastInfo: $mIsRecordLastInfo")
            MLog.info(TAG, "showRankSvga mCurDivision :" + curDivision + " mCurPhase: " + curPhase)
            MLog.info(TAG, "showRankSvga mLastDivision :" + lastDivision + " mLastPhase: " + lastPhase)
            showRankSvga(effectType, lastDivision, lastPhase, curDivision, curPhase)
        }
        // PK结束后清空记录，下一次PK重新记录
        mIsRecordLastInfo = false
        mLastDivision = 0
        mLastPhase = 0
    }

    /**
     * 显示结果动画
     */
    fun showRankSvga(
        effectType: Int,
        lastDivision: Int,
        lastPhase: Int,
        curDivision: Int,
        curPhase: Int
    ) {
        // These defaults only apply to effect types outside 1 to 6, which onPkEnd never passes
        // here.
        var resultAction = RankResultAnimView.RESULT_ACTION_FAILED
        var upgrageAction = RankResultAnimView.UPGRADE_ACTION_UNCHANGED
        // Effect types come in pairs per outcome: 1 and 2 win, 3 and 4 draw, 5 and 6 lose.
        when (effectType) {
            // 胜利
            1,2 -> {
                resultAction = RankResultAnimView.RESULT_ACTION_SUC
            }
            // 平局
            3,4 -> {
                resultAction = RankResultAnimView.RESULT_ACTION_DOGFALL
            }
            // 失败
            5,6 -> {
                resultAction = RankResultAnimView.RESULT_ACTION_FAILED
            }

        }

        // Odd types promote and even types keep the rank unchanged, so 5 gives FAILED with UP and
        // 4 gives DOGFALL with UNCHANGED.
        when (effectType) {
            // 晋级
            1,3,5 -> {
                upgrageAction = RankResultAnimView.UPGRADE_ACTION_UP
            }
        }
        MLog.info(TAG, "resultAction: $resultAction upgradeAction: $upgrageAction")
        // The lambda-free adapter captures the four rank arguments, so the bitmaps are chosen from
        // the values passed in, not from the module fields that onPkEnd clears right after this
        // call.
        mRankResultAnimView?.startAnim(resultAction, upgrageAction, object : RankResultAnimAdapter() {
            override fun onStart() {
                MLog.info(TAG, "showRankSvga start")
                mRootView?.visibility = View.VISIBLE
            }

            override fun onFinished() {
                MLog.info(TAG, "showRankSvga finished")
                mRootView?.visibility = View.INVISIBLE
            }

            override fun onShowNum(): Long {
                // Read from the core when the animation asks for it, not when the PK ended.
                return ICoreManagerBase.getCore(IChannelPKCore::class.java).channelPkInfo.lgrowthValue
            }

            // The result animation shows only the previous rank: medal1 and number.
            override fun onCreatedResultEntity(entity: SVGADynamicEntity?) {
                entity?. let {
                    getRankIconFromDivision(lastDivision)?.let {
                        entity.setDynamicImage(it, "medal1")
                    }
                    getRomaFromPhase(lastPhase)?. let {
                        entity.setDynamicImage(it, "number")
                    }
                }
            }

            // The upgrade animation shows the previous rank in medal1 and number and the new rank
            // in medal2 and number2.
            override fun onCreateUpgradeEntity(entity: SVGADynamicEntity?) {
                entity?. let {
                    getRankIconFromDivision(lastDivision)?.let {
                        entity.setDynamicImage(it, "medal1")
                    }
                    getRankIconFromDivision(curDivision)?.let {
                        entity.setDynamicImage(it, "medal2")
                    }
                    getRomaFromPhase(lastPhase)?. let {
                        entity.setDynamicImage(it, "number")
                    }
                    getRomaFromPhase(curPhase)?. let {
                        entity.setDynamicImage(it, "number2")
                    }
                }
            }

        })
    }

    /**
     * 根据段位显示对应图片
     */
    fun getRankIconFromDivision(division: Int): Bitmap? {
        var rankIcon: Bitmap? = null
        try {
            // 复仇模式下使用 _sp 图标
            if (!PkModel.isRevengeForPkBarInLeftSize()) {
                // Divisions are offset by one against the drawable names: division 0 maps to
                // icon_1 and division 3 maps to icon_4.
                rankIcon = when (division) {
                    0 -> {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.channelpk_rank_icon_1
                        )
                    }
                    1 -> {
                        BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_2)
                    }
                    2 -> {
                        BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_3)
                    }
                    3 -> {
                        BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_4)
                    }
                    4 -> {
                        BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_5)
                    }
                    5 -> {
                        BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_6)
                    }
                    6 -> {
                        BitmapFactory.decodeResource(resources, R.drawable.channelpk_rank_icon_7)
                    }
                    // 其他 显示空白
                    else -> {
                        // Any division outside 0 to 6 gets a transparent placeholder.
                        createEmptyBitmap()
                    }
                }
            } else {
                rankIcon = when (division) {
                    1 -> {
                        BitmapFactory.decodeResource(
                            resources, R.drawable.channelpk_rank_icon_2_sp)
                    }
                    2 -> {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.channelpk_rank_icon_3_sp
                        )
                    }
                    3 -> {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.channelpk_rank_icon_4_sp
                        )
                    }
                    4 -> {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.channelpk_rank_icon_5_sp
                        )
                    }
                    5 -> {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.channelpk_rank_icon_6_sp
                        )
                    }
                    6 -> {
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.channelpk_rank_icon_7_sp
                        )
                    }
                    // 其他 显示空白
                    else -> {
                        createEmptyBitmap()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            MLog.info(TAG, e.message)
        }
        // BitmapFactory.decodeResource returns null when a resource cannot be decoded, so this
        // fallback keeps the result non-null and the callers' let blocks always run.
        if (rankIcon == null) {
            rankIcon = createEmptyBitmap()
        }
        return rankIcon
    }

    // 罗马阶数
    fun getRomaFromPhase(phase: Int): Bitmap? {
        var rankIcon: Bitmap? = null
        try {
            // Phases 1 to 4 map directly to roma_1 to roma_4; 0 or 5 gets the blank bitmap.
            rankIcon = when (phase) {
                // 罗马1
                1 -> {
                    BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_1)
                }

                // 罗马2
                2 -> {
                    BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_2)
                }

                // 罗马3
                3 -> {
                    BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_3)
                }

                // 罗马4
                4 -> {
                    BitmapFactory.decodeResource(resources, R.drawable.channelpk_roma_4)
                }

                else -> {
                    createEmptyBitmap()
                }
            }

        } catch (e: java.lang.Exception) {
            MLog.info(TAG, e.message)
        }
        if (rankIcon == null) {
            rankIcon = createEmptyBitmap()
        }
        return rankIcon
    }

    /**
     * A 1x1 fully transparent bitmap, used so an SVGA slot shows nothing instead of its default
     * image.
     */
    private fun createEmptyBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        bitmap.eraseColor(Color.parseColor("#00000000"))
        return bitmap
    }

    /**
     * Clears the snapshot and stops playback so nothing carries over once the module is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 销毁时清空记录的段位信息
        mLastPhase = 0
        mLastDivision = 0
        mIsRecordLastInfo = false
        mRankResultAnimView?.stopAnim()
    }

}
