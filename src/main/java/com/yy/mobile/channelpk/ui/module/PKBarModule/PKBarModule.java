/*
 * Drives the PK bar view through the start, going and end callbacks. Start clears the view, shows
 * its ready space and resets the per-PK flags. Going and end fetch the current ChannelPkNotifyInfo
 * from IChannelPKCore and push both sides' numbers and labels to the view. The first going or end
 * call after start also requests the two side bitmaps through Glide and captures the effect codes.
 * Going then picks an animated progress drawable from the direction the bar ratio moved, while end
 * turns progress off. A rank bus event switches the bar root's horizontal padding.
 */
package com.yy.mobile.channelpk.ui.module.PKBarModule;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Rank_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.PKConstants;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.view.PkBarView;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

public class PKBarModule extends LayoutModule {

    private static final String TAG = "PKBarModule";

    /**
     * Null until onViewCreated; the start, going, end and destroy callbacks return or skip work
     * while it is null.
     */
    public PkBarView mPkBarView;
    /**
     * Set true only inside the Glide callbacks once a bitmap has been delivered, and reset at
     * start and destroy so the next PK requests its bitmaps again.
     */
    public boolean hasDownloadLeftBitmap = false;
    public boolean hasDownloadRightBitmap = false;
    /**
     * False from start until the first going or end call finishes; it gates the one-time bitmap
     * requests and effect capture.
     */
    private boolean isInitialized = false;

    protected ChannelPkNotifyInfo pkInfo;
    /**
     * Effect codes copied from pkInfo only while not initialized, so later updates reuse the first
     * values; 1 and 2 pick an animation and any other value picks none.
     */
    private int lEffect = 0;
    private int rEffect = 0;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_bar;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_bar;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        mPkBarView = view.findViewById(R.id.view_pk_bar);
    }

    /**
     * @param landscape 是否横屏
     */
    @Override
    public void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
    }

    @Override
    public void onPkStart() {
        if (mPkBarView == null) return;
        mPkBarView.clear();
        mPkBarView.showReadySpace();

        //initialize var
        pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        // Cleared here so the next going or end call repeats the one-time setup for this PK.
        isInitialized = false;
        hasDownloadRightBitmap = false;
        hasDownloadLeftBitmap = false;
    }

    @Override
    public void onPkGoing() {
        if (mPkBarView == null) return;
        mPkBarView.hideReadySpace();
        // Data goes to the view first, so handleProgressView reads the view's ratios after the new
        // numbers are set, and the view is redrawn last.
        updatePkData();
        handleProgressView();
        updatePkView();
        isInitialized = true;
    }

    @Override
    public void onPkEnd() {
        if (mPkBarView == null) return;
        mPkBarView.hideReadySpace();
        updatePkData();
        // At the end the progress effect is always hidden, whatever the effect codes are.
        mPkBarView.setNeedShowProgress(false);
        updatePkView();
        isInitialized = true;
    }

    /** 排行榜开关修改 影响对战bar的宽度 */
    @BusEvent
    public void onModelChange(ChannelPK_OnModelChange_Rank_EventArgs eventArgs) {
        MLog.info(TAG, "onModelChange rank isOpen:" + eventArgs.isOpen());
        // With rank open the root gets SIZE_30 padding on the left and right, which narrows the
        // bar; closing it restores zero padding.
        if (eventArgs.isOpen()) {
            mPkBarView.getBarRootView().setPadding(PKConstants.PADDING.SIZE_30,0,PKConstants.PADDING.SIZE_30,0);
        } else {
            mPkBarView.getBarRootView().setPadding(0,0,0,0);
        }
    }

    /** 更新血量和提示文案 */
    private void updatePkData() {
        pkInfo = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (pkInfo == null) {
            MLog.error(TAG,"getChannelPkInfo is null!");
            return;
        }
        // Bitmap requests happen only on the first update after start, and each side is skipped
        // once its flag shows a delivered bitmap.
        if (!isInitialized) {
            //set bmp
            String blueBarUrl = pkInfo.lMobCoolPKUrl;
            String originBarUrl = pkInfo.rMobCoolPKUrl;

            if (!FP.empty(blueBarUrl) && !hasDownloadLeftBitmap) {
                Glide.with(mContext.get()).asBitmap().load(blueBarUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mPkBarView.setLeftBitmap(resource);
                        hasDownloadLeftBitmap = true;
                    }
                });
            }

            if (!FP.empty(originBarUrl) && !hasDownloadRightBitmap) {
                Glide.with(mContext.get()).asBitmap().load(originBarUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mPkBarView.setRightBitmap(resource);
                        hasDownloadRightBitmap = true;
                    }
                });
            }

        }

        // Runs on every update, unlike the bitmap block above.
        setPkData(pkInfo.lnum, pkInfo.rnum);
    }

    /** 设置双方数值及描述文案 */
    protected void setPkData(int lnum, int rnum) {
        // For lnum 120 and rnum 80 the labels are "我方120" and "80对方".
        mPkBarView.setPkData(lnum, rnum, "我方" + lnum, rnum + "对方");
    }



    /** 设置血条特效 */
    private void handleProgressView() {

        // Captured only before initialization; if pkInfo is null the previous codes stay.
        if (!isInitialized && pkInfo != null) {
            lEffect = pkInfo.lEffect;
            rEffect = pkInfo.rEffect;
        }

        // For lEffect 0 and rEffect 2 this is true, so progress is shown; with both 0 it is hidden
        // and the method stops.
        boolean isNeedProgress = rEffect != 0 || lEffect != 0;
        mPkBarView.setNeedShowProgress(isNeedProgress);
        if (!isNeedProgress) return;

        int lRes = 0;
        int rRes = 0 ;
        //左方血条特效, 右边同理
        if (lEffect == 1) {
            lRes = R.drawable.anim_pk_bar_right_rocket;
        } else if (lEffect == 2) {
            lRes = R.drawable.anim_pk_bar_right_dragon;
        }

        if (rEffect == 1) {
            rRes = R.drawable.anim_pk_bar_left_rocket;
        } else if (rEffect == 2) {
            rRes = R.drawable.anim_pk_bar_left_dragon;
        }



        Drawable progressDrawable = null;
        // A rising ratio shows the left side's animation and a falling one shows the right side's;
        // an unchanged ratio, or a side with no effect, leaves a null drawable that clears the
        // image.
        if (mPkBarView.getRatio() > mPkBarView.getOldRatio()) {
            progressDrawable = lRes == 0? null:getResources().getDrawable(lRes);
        } else if (mPkBarView.getRatio() < mPkBarView.getOldRatio()) {
            progressDrawable = rRes == 0? null:getResources().getDrawable(rRes);;
        }

        ImageView mImgProgress = mPkBarView.getProgressImageView();
        mImgProgress.setImageDrawable(progressDrawable);
        // The chosen resources are cast to AnimationDrawable; after a null drawable getDrawable
        // returns null and start is skipped.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImgProgress.getDrawable();
        if (animationDrawable != null) animationDrawable.start();
    }

    private void updatePkView() {
        mPkBarView.updatePkView();
    }

    @Override
    public void onDestroy() {
        // Clears the view and resets every flag and effect code so a later PK starts from the same
        // state as a fresh module.
        if (mPkBarView != null)
        mPkBarView.clear();
        hasDownloadLeftBitmap = false;
        hasDownloadRightBitmap = false;
        isInitialized = false;
        lEffect = 0;
        rEffect = 0;
        super.onDestroy();
    }

    private EventBinder mPKBarModuleSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused on each later bind.
        if (mPKBarModuleSniperEventBinder == null) {
            mPKBarModuleSniperEventBinder = new PKBarModule$$EventBinder();
        }
        mPKBarModuleSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPKBarModuleSniperEventBinder != null) {
            mPKBarModuleSniperEventBinder.unBindEvent();
        }
    }
}
