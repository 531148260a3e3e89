/*
 * Plays a two-part ranking result animation: a result clip, then a clip showing whether the rank
 * went up, with a number that fades in during the second clip. startAnim records the result and
 * upgrade codes and the adapter, and plays only while the view is attached. Both clips are loaded
 * through Glide as one zipped Maybe, and nothing plays unless both load. The clips are chained
 * through SVGA callbacks, and the adapter is told when playback starts and when it finishes.
 * Detaching stops playback and drops pending loads.
 */
package com.yy.mobile.channelpk.ui.view

import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.glideplugin.asSVGA
import com.yy.mobile.memoryrecycle.views.YYFrameLayout
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.util.log.MLog
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class RankResultAnimView  @JvmOverloads constructor(context: android.content.Context?, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0) : YYFrameLayout(context, attrs, defStyleAttr) {

    companion object {

        const val TAG = "RankResultAnimView"

        private const val RANK_SUCC_ANIM_FILE = "https://cdn.example/assets/ranksvga2/rank_succ.svga"

        private const val RANK_FAILED_ANIM_FILE = "https://cdn.example/assets/ranksvga2/rank_failed.svga"

        private const val NO_UPGRADE_ANIM_FILE = "https://cdn.example/assets/ranksvga2/no_upgrade.svga"

        private const val SUCC_AND_UPGRADE_ANIM_FILE = "https://cdn.example/assets/ranksvga2/succ_and_upgrade.svga"

        private const val FAILED_AND_UPGRADE_ANIM_FILE = "https://cdn.example/assets/ranksvga2/failed_and_upgrade.svga"

        /**
         * Result codes for startAnim; a draw (DOGFALL) is mapped to the same clips as a success.
         */
        val RESULT_ACTION_SUC = 0

        val RESULT_ACTION_FAILED = 1

        val RESULT_ACTION_DOGFALL = 2

        /**
         * Upgrade codes for startAnim; any other value makes the file lookup return an empty name.
         */
        val UPGRADE_ACTION_UP = 0

        val UPGRADE_ACTION_UNCHANGED = 1

    }

    var mUpgradView: SVGAImageView? = null

    var mResultView: SVGAImageView? = null

    var mNumView: RankNumView? = null

    /**
     * Gates playback: startAnim only plays while this is true, and attaching does not replay a
     * request made while detached.
     */
    private var mIsAttached: Boolean = false

    private var mCurResultAction: Int = RESULT_ACTION_FAILED

    private var mCurUpgradeAction: Int = UPGRADE_ACTION_UP

    var mAdapter: RankResultAnimAdapter? = null

    /**
     * Holds the pending SVGA loads; clearing it on restart or detach stops a stale load from
     * binding drawables or starting playback.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        android.view.View.inflate(context, R.layout.layout_rank_result, this)
        init()
    }

    private fun init() {
        // Each clip plays once and clears its frame when stopped, so nothing lingers between runs.
        mUpgradView = (findViewById<View>(R.id.upgrade_view) as SVGAImageView).apply {
            loops = 1
            clearsAfterStop = true
        }
        mResultView = (findViewById<View>(R.id.result_view) as SVGAImageView).apply {
            loops = 1
            clearsAfterStop = true
        }
        mNumView = findViewById<View>(R.id.num_view) as RankNumView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttached = false
        stopAnim()
        mCompositeDisposable.clear()
    }

    /**
     * Calling this again while a run is in progress restarts from scratch, because startAnimInner
     * stops everything and drops pending loads first.
     */
    fun startAnim(resultAction: Int, upgradeAction: Int, adapter: RankResultAnimAdapter?) {
        mCurResultAction = resultAction
        mCurUpgradeAction = upgradeAction
        mAdapter = adapter
        if (mIsAttached) {
            startAnimInner()
        }
    }

    /**
     * Resets the number view to hidden and empty, and cancels its fade so a running fade cannot
     * make it visible again.
     */
    fun stopAnim() {
        mUpgradView?.stopAnimation()
        mResultView?.stopAnimation()
        mNumView?.let {
            it.alpha = 0f
            it.clearNum()
            ViewCompat.animate(it).cancel()
        }
    }

    private fun startAnimInner() {
        // Stops the previous run and drops its loads before new drawables are bound, so an old
        // callback cannot drive the new sequence.
        stopAnim()
        mCompositeDisposable.clear()
        parserSvgaFile {
            mAdapter?.onStart()
            // Order is the result clip, then the upgrade clip; the number fades in on the upgrade
            // clip's first frame and is hidden again before onFinished is called.
            startResultAnim{
                startUpgradeAnim({
                    mNumView?.let {
                        ViewCompat.animate(it).alpha(1f).start()
                    }
                }, {
                    mNumView?.let {
                        ViewCompat.animate(it).cancel()
                        it.alpha = 0f
                        it.clearNum()
                    }
                    mAdapter?.onFinished()
                })
            }
        }
        // The number is set at once but kept transparent, so it is ready before the clips finish
        // loading and stays unseen until the fade.
        mNumView?.let {
            it.alpha = 0f
            mAdapter?.let {adapter ->
                it.setNum(adapter.onShowNum())
            }
        }
    }

    private fun parserSvgaFile(onFinishRunnable: () -> Unit){
        // Both loads must succeed; if either fails, only an error is logged, and neither onStart
        // nor onFinished reaches the adapter.
        mCompositeDisposable.add(
            Maybe.zip(
                parserSvgaFile(getUpdateAnimFileName()),
                parserSvgaFile(getResultAnimFileName()),
                BiFunction<SVGAVideoEntity, SVGAVideoEntity, Boolean> {upgradeVideoItem, resultVideoItem ->
                    val upgradeEntity = SVGADynamicEntity()
                    val resultEntity = SVGADynamicEntity()
                    // The adapter fills the dynamic entities before the drawables are built, so
                    // its changes are present from the first frame.
                    mAdapter?.let {
                        it.onCreateUpgradeEntity(upgradeEntity)
                        it.onCreatedResultEntity(resultEntity)
                    }
                    mUpgradView?.setImageDrawable(SVGADrawable(upgradeVideoItem, upgradeEntity))
                    mResultView?.setImageDrawable(SVGADrawable(resultVideoItem, resultEntity))
                    // The Boolean result only gives zip a value to emit; it is never read.
                    true
                }
            ).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onFinishRunnable() },
                    { MLog.error(TAG, "parserSvgaFile error : $it") })
         )
    }

    fun startUpgradeAnim(onNumStartRunnable: () -> Unit, onFinishRunnable: () -> Unit){
        mUpgradView?.let {
            it.stopAnimation()
            // Replaces any earlier callback, so only the latest run's closures fire.
            it.callback = object : SVGACallback {
                // the number fades in once, on the first frame of the upgrade animation
                private var mNumStarted = false

                override fun onPause() {
                }

                override fun onFinished() {
                    onFinishRunnable()
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                    if (!mNumStarted) {
                        mNumStarted = true
                        onNumStartRunnable()
                    }
                }
            }
            it.startAnimation()
        }
    }

    fun startResultAnim(onFinishRunnable: () -> Unit){
        mResultView?.let {
            // Stops any current playback before the new callback is installed.
            it.stopAnimation()
            it.callback = object : SVGACallback {
                override fun onPause() {
                }

                override fun onFinished() {
                    onFinishRunnable()
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }
            }
            it.startAnimation()
        }
    }

    private fun getUpdateAnimFileName(): String{
        // Picks the upgrade clip from both codes: with UP, a success or a draw gives the
        // success-and-upgrade clip and a failure gives the failed-and-upgrade clip; with
        // UNCHANGED, every result gives the no-upgrade clip. For example, FAILED with UP gives the
        // failed-and-upgrade file. Any other pair gives an empty name, which the loader turns into
        // an error.
        val result = when {
            mCurResultAction == RESULT_ACTION_SUC && mCurUpgradeAction == UPGRADE_ACTION_UP -> {
                SUCC_AND_UPGRADE_ANIM_FILE
            }
            mCurResultAction == RESULT_ACTION_SUC && mCurUpgradeAction == UPGRADE_ACTION_UNCHANGED -> {
                NO_UPGRADE_ANIM_FILE
            }
            mCurResultAction == RESULT_ACTION_DOGFALL && mCurUpgradeAction == UPGRADE_ACTION_UP -> {
                SUCC_AND_UPGRADE_ANIM_FILE
            }
            mCurResultAction == RESULT_ACTION_DOGFALL && mCurUpgradeAction == UPGRADE_ACTION_UNCHANGED -> {
                NO_UPGRADE_ANIM_FILE
            }
            mCurResultAction == RESULT_ACTION_FAILED && mCurUpgradeAction == UPGRADE_ACTION_UP -> {
                FAILED_AND_UPGRADE_ANIM_FILE
            }
            mCurResultAction == RESULT_ACTION_FAILED && mCurUpgradeAction == UPGRADE_ACTION_UNCHANGED -> {
                NO_UPGRADE_ANIM_FILE
            }
            else -> {
                ""
            }
        }
        MLog.info(TAG, "getUpdateAnimFileName : $result")
        return result
    }

    private fun getResultAnimFileName(): String{
        val result = when {
            // A success and a draw share the success clip; an unknown result code gives an empty
            // name.
            mCurResultAction == RESULT_ACTION_SUC || mCurResultAction == RESULT_ACTION_DOGFALL -> {
                RANK_SUCC_ANIM_FILE
            }
            mCurResultAction == RESULT_ACTION_FAILED -> {
                RANK_FAILED_ANIM_FILE
            }
            else -> {
                ""
            }
        }
        MLog.info(TAG, "getResultAnimFileName : $result")
        return result
    }

    /**
     * Wraps Glide's callback-based load in a Maybe, so each outcome becomes one onSuccess or one
     * onError for the zip.
     */
    private fun parserSvgaFile(svgaFile: String): Maybe<SVGAVideoEntity> {
        return Maybe.create(MaybeOnSubscribe<SVGAVideoEntity> { e ->
            if (context == null) {
                e.onError(Throwable("context == null"))
            } else if (svgaFile.isEmpty()) {
                e.onError(Throwable("svga file isEmpty"))
            } else {
                Glide.with(context).asSVGA().load(svgaFile).into(object : SimpleTarget<SVGAVideoEntity>() {
                    override fun onResourceReady(resource: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                        e.onSuccess(resource)
                    }

                    // Calls the superclass first, then reports the failure so the zip ends with an
                    // error.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        e.onError(Throwable("load svga file failed"))
                    }
                })
            }
        })
    }

}
