/*
 * Shows an end-of-PK result animation, and the clip is chosen by the PK core's effectTypeV2. On PK
 * end, types 7 to 10 show the root view, set the rank number from the growth value at zero alpha,
 * and load the matching SVGA clip through Glide inside a Maybe; any other type hides the view and
 * stops everything. The loaded clip goes on the main thread to PKRevengResultAnimPlayer, and a
 * failed load hides the view. The pending load is held in a CompositeDisposable that is cleared
 * before each new load, on stop and on destroy.
 */
package com.yy.mobile.channelpk.ui.module

import android.support.v4.view.ViewCompat
import android.view.View

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.glideplugin.asSVGA
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore
import com.yy.mobile.channelpk.ui.module.base.LayoutModule
import com.yy.mobile.channelpk.ui.view.RankNumView
import com.yy.mobile.plugin.telleren.R
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class PKRevengResultSvgaModule : LayoutModule() {

    @JvmField
    val TAG = "PKRevengResultSvgaModule"

    private var mResultView: SVGAImageView? = null

    @JvmField
    var mRankNumView: RankNumView? = null

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onViewAttach(): Int {
        return R.id.module_pk_result_svga
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.layout_pk_rev_result
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // The view starts hidden, and onPkEnd decides whether it is shown.
        view?.visibility = View.INVISIBLE
        // The clip plays one loop only, and its last frame is cleared when playback stops.
        mResultView = view?.let { it.findViewById<View>(R.id.result_view) as SVGAImageView }?.apply {
            loops = 1
            clearsAfterStop = true
        }
        mRankNumView = view?.let { it.findViewById<View>(R.id.num_view) as RankNumView }
    }

    override fun onPkEnd() {
        super.onPkEnd()

        val pkCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
        val effectTYpe = pkCore.channelPkInfo.effectTypeV2
        MLog.info(TAG, "play effectType: $effectTYpe")
        // Only types 7 through 10 have a clip; for example, 6 or 11 take this branch and hide the
        // view.
        if (7 > effectTYpe || 10 < effectTYpe) {
            mRootView?.visibility = View.INVISIBLE
            stopAnim()
        } else {
            showResultAnim()
        }
    }

    private fun showResultAnim() {
        mRootView?.visibility = View.VISIBLE
        // This drops a load still pending from an earlier PK end, so its result cannot start a
        // second player.
        mCompositeDisposable.clear()
        mRankNumView?.run {
            ViewCompat.animate(this).cancel()
            // The number stays invisible until the animation callback fades it in.
            alpha = 0f
            val pkCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
            val growvalue = pkCore.channelPkInfo.lgrowthValue
            MLog.debug(TAG, "growvalue $growvalue")
            setNum(growvalue)
        }
        mResultView?.run {
            stopAnimation()
            val pkCore = ICoreManagerBase.getCore(IChannelPKCore::class.java)
            val effectTYpe = pkCore.channelPkInfo.effectTypeV2
            mCompositeDisposable.add(parserSvgaFile(getResultAnimByEffectType(effectTYpe))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PKRevengResultAnimPlayer(this, this@PKRevengResultSvgaModule), Consumer<Throwable> {
                        // An error from parserSvgaFile or from the load hides the whole module.
                        mRootView?.visibility = View.INVISIBLE
                        MLog.error(TAG, "play anim error: $it")
                    }))
        }
    }

    private fun getResultAnimByEffectType(effectTYpe: Int): String {
        // Each type maps to its clip, and any other type yields an empty name, which
        // parserSvgaFile rejects.
        val name = when (effectTYpe) {
            7 -> "https://assets.example/assets/ranksvga2/att_succ.svga"
            8 -> "https://assets.example/assets/ranksvga2/att_failed.svga"
            9 -> "https://assets.example/assets/ranksvga2/def_succ.svga"
            10 -> "https://assets.example/assets/ranksvga2/def_failed.svga"
            else -> ""
        }
        MLog.debug(TAG, "getResultAnimByEffectType name $name")
        return name
    }

    private fun stopAnim() {
        mRankNumView?.run {
            ViewCompat.animate(this).cancel()
            alpha = 0f
            clearNum()
        }
        mResultView?.stopAnimation()
        mCompositeDisposable.clear()
    }

    /**
     * It emits an error if there is no activity or the name is empty; otherwise Glide loads the
     * clip and PKRevengResultSvgaTarget is handed the emitter.
     */
    private fun parserSvgaFile(svgaFile: String): Maybe<SVGAVideoEntity> = Maybe.create(MaybeOnSubscribe<SVGAVideoEntity> {
        if (activity == null) {
            it.onError(Throwable("context == null"))
            return@MaybeOnSubscribe
        }
        if (svgaFile.isEmpty()) {
            it.onError(Throwable("svga file isEmpty"))
            return@MaybeOnSubscribe
        }
        Glide.with(activity).asSVGA().load(svgaFile).into(PKRevengResultSvgaTarget(it))
    })

    override fun onDestroy() {
        super.onDestroy()
        // This cancels the fade, stops playback and disposes any pending load.
        stopAnim()
    }
}
