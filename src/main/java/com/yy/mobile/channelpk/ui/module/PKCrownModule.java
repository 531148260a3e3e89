/*
 * Runs the crown part of a channel PK room: two circular statistic views that show each side's
 * crown-gift progress, plus a crown icon bead kept in a Necklace container when the logged-in user
 * is not mobile-live. The PK lifecycle callbacks (start, going, end) go to the bead if it exists.
 * Otherwise they are queued in arrival order until the bead factory builds the bead and replays
 * them. Bus events carry crown info, scene config and gift-send results, which drive the counts,
 * freeze countdowns, centre icons and a one-shot add animation. The top or bottom margins of both
 * views are recalculated from screen size, orientation, chat-input state and whether the room is
 * MVP.
 */
package com.yy.mobile.channelpk.ui.module;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.IPKClient_crownInfoNotify_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onReceiveMstate_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onSendPkGift_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_pkGiftInfoRsp_EventArgs;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.pknor.ui.circleProgressView.CirclepkAnimationView;
import com.yy.mobile.channelpk.ui.pknor.ui.circleProgressView.PKCoolingLayer;
import com.yy.mobile.liveapi.necklace.Bead;
import com.yy.mobile.liveapi.necklace.BeadFactory;
import com.yy.mobile.liveapi.necklace.BeadsConfig;
import com.yy.mobile.liveapi.necklace.BeadsId;
import com.yy.mobile.liveapi.necklace.Necklace;
import com.yy.mobile.liveapi.necklace.NecklaceContext;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.liveapi.pk.IPkScenenGiftCore;
import com.yy.mobile.liveapi.pk.PkCrownInfo;
import com.yy.mobile.liveapi.pk.PkScenenConfig;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.gift.GiftConfigItemBase;
import com.yymobile.core.mobilelive.ILivePluginCore;
import com.yymobile.core.mobilelive.IMobileLiveCore;

import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * <p> PK皇冠的Module</p>
 */

public class PKCrownModule extends LayoutModule {

    public CirclepkAnimationView leftStatisticView;
    public CirclepkAnimationView rightStatisticView;
    /**
     * Vertical shift of 120dp taken off the portrait top margin while the chat input is showing,
     * both in updateStisticLayout and in onShowChatInputBroadcast.
     */
    private int detaY = ScreenUtil.getInstance().dip2px(120);
    private static final String TAG = "PKCrownModule";

    /**
     * Stays null until onViewCreated adopts an existing PkCrownBead or PkCrownBeadFactory.create
     * builds one. Every use checks it for null first.
     */
    @Nullable
    public PkCrownBead pkCrownUi;
    // PK state changes received before the crown bead exists, replayed once it is created
    public Queue<PkAction> cachePkAction = new LinkedList<>();

    /**
     * One value per lifecycle callback, so the replay switch in PkCrownBeadFactory.create can map
     * each queued entry back to the matching bead call.
     */
    private enum PkAction {
        Start,
        Going,
        End
    }


    @Override
    public int onViewAttach() {
        return R.id.module_pk_crown;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_crown;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        MLog.info(TAG, "onViewCreated");
        // Later methods use both views without null checks, so the layout must contain both ids
        // before any bus event or layout update arrives.
        leftStatisticView = view.findViewById(R.id.left_statistics);
        rightStatisticView = view.findViewById(R.id.right_statistics);
        leftStatisticView.setColorResourseId(R.color.miaobian_crown_color);
        rightStatisticView.setColorResourseId(R.color.miaobian_crown_color_two);

        // When a freeze countdown ends, the view drops the capped value set in updateStaticCount.
        // It shows the latest left gift count (lgnum) from the core, but only if crown info is
        // present.
        leftStatisticView.setOnCountDownFinishedListener(new PKCoolingLayer.OnCountDownFinishedListener() {
            @Override
            public void onCountDownFinished() {
                if (CoreFactory.getCore(IPkScenenGiftCore.class).getPkCrownInfo() != null) {
                    if (leftStatisticView != null) {
                        leftStatisticView.setCurrentGiftCount(CoreFactory.getCore(IPkScenenGiftCore.class).getPkCrownInfo().lgnum);
                    }
                }
            }
        });
        // Mirror of the left listener, restoring the right side's rgnum after its freeze
        // countdown.
        rightStatisticView.setOnCountDownFinishedListener(new PKCoolingLayer.OnCountDownFinishedListener() {
            @Override
            public void onCountDownFinished() {
                if (CoreFactory.getCore(IPkScenenGiftCore.class).getPkCrownInfo() != null) {
                    if (rightStatisticView != null) {
                        rightStatisticView.setCurrentGiftCount(CoreFactory.getCore(IPkScenenGiftCore.class).getPkCrownInfo().rgnum);
                    }
                }
            }
        });

        // The bead is set up only while the activity is still reachable, no bead is held yet, and
        // the user is not mobile-live. Mobile-live users therefore never get a crown bead, and
        // their lifecycle calls stay queued.
        if (mContext != null && mContext.get() != null) {
            if (pkCrownUi == null && !ICoreManagerBase.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                Necklace.ViewModelProxy necklace = Necklace.of((LifecycleOwner) mContext.get());
                if (necklace != null) {
                    MLog.info(TAG, "necklace is not null");
                    // With no bead under PK_CROWN_ICON, a factory is registered and the necklace
                    // builds the bead later, so pkCrownUi stays null for now. An existing bead is
                    // adopted only if it is a PkCrownBead.
                    Bead bead = necklace.getBead(BeadsId.PK_CROWN_ICON);
                    if (bead == null) {
                        necklace.register(new PkCrownBeadFactory(mContext.get()), BeadsId.PK_CROWN_ICON);
                    } else if (bead instanceof PkCrownBead) {
                        pkCrownUi = (PkCrownBead) bead;
                    }
                }
            }
        }

        // Initial counts are drawn only once the scene config is loaded. updateStaticCount returns
        // early itself if crown info is still null.
        if (CoreFactory.getCore(IPkScenenGiftCore.class).getPkScenenConfig() != null) {
            updateStaticCount(CoreFactory.getCore(IPkScenenGiftCore.class).getPkCrownInfo());
        }
        // Margins are set before the icon, and both run after the counts so a freshly built view
        // is fully placed and labelled.
        updateStisticLayout();
        initStatisticIcon();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Orientation flips between top-anchored (portrait) and bottom-anchored (landscape)
        // placement, so the margins must be recomputed.
        updateStisticLayout();
    }

    @Override
    public void onPkStart() {
        MLog.info(TAG, "onPkStart, module:" + this + ", ui:" + pkCrownUi);
        if (pkCrownUi != null) {
            pkCrownUi.onPkStart();
        } else {
            // Queued in the order received so the factory can replay the exact sequence, for
            // example Start then Going.
            cachePkAction.add(PkAction.Start);
        }
    }

    @Override
    public void onPkGoing() {
        MLog.info(TAG, "onPkGoing, module:" + this + ", ui:" + pkCrownUi);
        if (pkCrownUi != null) {
            pkCrownUi.onPkGoing();
        } else {
            cachePkAction.add(PkAction.Going);
        }
        ChannelPkNotifyInfo pkInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        // The views are shown only when simpleVer is not 1, at least one side has a score, and
        // both the scene config and crown info exist. A scene mState of 1 hides both views.
        if (pkInfo.simpleVer != 1 && (pkInfo.lnum > 0 || pkInfo.rnum > 0)
                && CoreFactory.getCore(IPkScenenGiftCore.class).getPkScenenConfig() != null
                && CoreFactory.getCore(IPkScenenGiftCore.class).getPkCrownInfo() != null) {
            int state = CoreFactory.getCore(IPkScenenGiftCore.class).getPkScenenConfig().mState;
            if (state != 1) {
                // Only the leading side's view is shown. A tie goes to the right: lnum 3 and rnum
                // 3 shows right only, while lnum 4 and rnum 3 shows left only.
                if (pkInfo.lnum > pkInfo.rnum) {
                    setStatisticVisibility(true, false);
                } else {
                    setStatisticVisibility(false, true);
                }
            } else {
                setStatisticVisibility(false, false);
            }

        }
    }

    @Override
    public void onPkEnd() {
        MLog.info(TAG, "onPkEnd, module:" + this + ", ui:" + pkCrownUi);
        if (pkCrownUi != null) {
            pkCrownUi.onPkEnd();
        } else {
            cachePkAction.add(PkAction.End);
        }
        // Both views are hidden at the end whether the bead exists or not.
        setStatisticVisibility(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running view animation when the module is destroyed.
        if (leftStatisticView != null) {
            leftStatisticView.stopAnimation();
        }
        if (rightStatisticView != null) {
            rightStatisticView.stopAnimation();
        }
    }

    @BusEvent
    public void crownInfoNotify(IPKClient_crownInfoNotify_EventArgs busEventArgs) {
        PkCrownInfo info = busEventArgs.getInfo();
        MLog.info(TAG, "crownInfoNotify: " + info);
        // The bead gets every info as delivered. The statistic views are updated only for non-null
        // info whose mState is not 1.
        if (pkCrownUi != null) {
            pkCrownUi.updateGiftCount(info);
        }
        if (info != null && info.mState != 1) {
            updateStaticCount(info);
        }
    }

    @BusEvent
    public void onReceiveMstate(IPKClient_onReceiveMstate_EventArgs busEventArgs) {
        PkScenenConfig config = busEventArgs.getConfig();
        String appdata = busEventArgs.getAppdata();
        // Config is forwarded only when both the config and the bead exist. Unlike lifecycle
        // calls, it is dropped rather than queued when the bead is missing.
        if (config != null && pkCrownUi != null) {
            pkCrownUi.onReceiveMstate(config, appdata);
        }
    }

    @BusEvent
    public void onSendPkGift(IPKClient_onSendPkGift_EventArgs busEventArgs) {
        int resultCode = busEventArgs.getResultCode();
        int type = busEventArgs.getType();
        int number = busEventArgs.getNumber();
        MLog.info(TAG, "onSendPkGift resultCode=" + resultCode + " type=" + type + " number=" + number);
        if (CoreFactory.getCore(IPkScenenGiftCore.class).getPkScenenConfig() != null) {
            // Animates only on result code 0 and a gift type equal to the configured crown gift
            // id. Any other gift or a failed send does nothing.
            if (resultCode == 0 && type == CoreFactory.getCore(IPkScenenGiftCore.class)
                    .getPkScenenConfig().getCfCrownGiftId()) {
                showAddAnimation();
            }
        }
    }

    @BusEvent
    public void pkGiftInfoRsp(IPKClient_pkGiftInfoRsp_EventArgs busEventArgs) {
        PkCrownInfo info = busEventArgs.getInfo();
        onPkGiftConfigRsp(info);
    }

    private void onPkGiftConfigRsp(PkCrownInfo info) {
        MLog.info(TAG, "onPkGiftConfigRsp info = " + info);
        // Usable info (non-null, mState not 1) may trigger a PK load request, re-initialises the
        // bead's view and refreshes both centre icons.
        if (info != null && info.mState != 1) {
            checkShowCrownView();
            if (pkCrownUi != null) {
                pkCrownUi.initView();
            }
            initStatisticIcon();
        }
    }

    /**
     * An inner class, so creating a bead writes straight into the module's pkCrownUi and drains
     * its cachePkAction.
     */
    private class PkCrownBeadFactory implements BeadFactory {
        private Context mContext;

        private PkCrownBeadFactory(Context context) {
            mContext = context;
        }

        @NotNull
        @Override
        public Bead create(@NotNull NecklaceContext necklace, @NotNull Lifecycle lifecycle, @NonNull BeadsConfig beadsConfig) {
            MLog.info(TAG, "onCreateCrownBead");
            // pkCrownUi is assigned before draining, so later callbacks bypass the queue. The
            // queue is emptied in FIFO order: queued Start, Going, End calls onPkStart, onPkGoing,
            // then onPkEnd.
            pkCrownUi = new PkCrownBead(mContext, necklace);
            while (cachePkAction.size() > 0) {
                PkAction action = cachePkAction.poll();
                switch (action) {
                    case Start:
                        pkCrownUi.onPkStart();
                        break;
                    case Going:
                        pkCrownUi.onPkGoing();
                        break;
                    case End:
                        pkCrownUi.onPkEnd();
                        break;
                }
            }
            return pkCrownUi;
        }
    }


    /**
     * Both centres show the icon of the gift config item whose type is the crown gift id. Nothing
     * changes if the config or that item is missing.
     */
    private void initStatisticIcon() {
        PkScenenConfig sceneConfig = CoreFactory.getCore(IPkScenenGiftCore.class).getPkScenenConfig();
        if (sceneConfig == null) {
            return;
        }
        GiftConfigItemBase item = CoreFactory.getCore(ILivePluginCore.class).getGiftConfigItemByType(sceneConfig.getCfCrownGiftId());
        if (item != null) {
            rightStatisticView.setCenterImageInfo(item.iconPath);
            leftStatisticView.setCenterImageInfo(item.iconPath);
        }
    }

    private void checkShowCrownView() {
        if (ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo() == null) {
            return;
        }
        int stata = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().state;
        int type = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().type;
        MLog.info(TAG, "checkShowCrownView state = " + stata + " type = " + type);
        // A PK load is requested only for the exact pair state 1 and type 5. Any other combination
        // just logs.
        if (stata == 1 && type == 5) {
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKLoad();
        }
    }

    @BusEvent(sync = true)
    public void onChatEmotionComponentDismiss(IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs busEventArgs) {
        if (!isLandScape() && !CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            RelativeLayout.LayoutParams leftparams = (RelativeLayout.LayoutParams) leftStatisticView.getLayoutParams();
            RelativeLayout.LayoutParams rightparams = (RelativeLayout.LayoutParams) rightStatisticView.getLayoutParams();

            // Restores the portrait top margin without the chat-input shift and without any MVP
            // adjustment. For screenWith 1080 at density 3: 810 + 240 + 6 − 264 = 792.
            int statisticViewMarginTop = screenWith * 3 / 4 + ScreenUtil.getInstance().dip2px(80) + 6 - ScreenUtil.getInstance().dip2px(88);
            leftparams.topMargin = statisticViewMarginTop;
            rightparams.topMargin = statisticViewMarginTop;
            leftStatisticView.setLayoutParams(leftparams);
            rightStatisticView.setLayoutParams(rightparams);
        }
    }

    @BusEvent
    public void onShowChatInputBroadcast(IChatEmotionClient_onShowChatInputBroadcast_EventArgs busEventArgs) {
        boolean showChatInput = busEventArgs.getShowChatInput();
        if (!isLandScape() && !CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && showChatInput) {
            RelativeLayout.LayoutParams leftparams = (RelativeLayout.LayoutParams) leftStatisticView.getLayoutParams();
            RelativeLayout.LayoutParams rightparams = (RelativeLayout.LayoutParams) rightStatisticView.getLayoutParams();

            // Same base as the dismiss case, minus detaY, minus a further 90dp in MVP rooms. At
            // density 3: 792 − 360 = 432, or 432 − 270 = 162 in MVP.
            int statisticViewMarginTop = screenWith * 3 / 4 + ScreenUtil.getInstance().dip2px(80) + 6 - ScreenUtil.getInstance().dip2px(88) - detaY;
            if (LiveRoomModel.isMvp()) {
                statisticViewMarginTop -= ScreenUtil.getInstance().dip2px(90);
            }
            leftparams.topMargin = statisticViewMarginTop;
            rightparams.topMargin = statisticViewMarginTop;
            leftStatisticView.setLayoutParams(leftparams);
            rightStatisticView.setLayoutParams(rightparams);
        }


    }

    /**
     * Only the left view plays the add animation, and only while the activity is still reachable.
     */
    private void showAddAnimation() {
        FragmentActivity fragmentActivity = mContext.get();
        if (fragmentActivity != null) {
            leftStatisticView.playAnimationOnce(fragmentActivity);
        }
    }

    /**
     * The same LayoutParams objects persist across orientation changes. Each branch therefore
     * zeroes the other branch's margin and sets or clears ALIGN_PARENT_BOTTOM (addRule with 0
     * removes it).
     */
    private void updateStisticLayout() {
        RelativeLayout.LayoutParams leftparams = (RelativeLayout.LayoutParams) leftStatisticView.getLayoutParams();
        RelativeLayout.LayoutParams rightparams = (RelativeLayout.LayoutParams) rightStatisticView.getLayoutParams();

        if (!isLandScape()) {
            leftparams.bottomMargin = 0;
            rightparams.bottomMargin = 0;
            int marginTop = screenWith * 3 / 4 + ScreenUtil.getInstance().dip2px(80) + 6 - ScreenUtil.getInstance().dip2px(88);

            // The portrait margin is raised by detaY only for users who are not mobile-live and
            // while IPkCore reports the chat input as shown.
            if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && CoreFactory.getCore(IPkCore.class).isShowChatInput()) {
                marginTop -= detaY;
            }

            leftparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            leftparams.topMargin = marginTop;
            leftparams.leftMargin = ScreenUtil.getInstance().dip2px(15);


            rightparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            rightparams.topMargin = marginTop;
            // The two views mirror each other horizontally: left at 15dp, right at screenWith −
            // 65dp. At width 1080 and density 3 that puts the right view at 885.
            rightparams.leftMargin = screenWith - ScreenUtil.getInstance().dip2px(65);

        } else {
            // The landscape bottom margin is 117dp for a mobile-live user and 107dp otherwise,
            // with 45dp added in MVP rooms. At density 3, a non-mobile-live MVP room gives 321 +
            // 135 = 456.
            int marginBottom;
            if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                marginBottom = ScreenUtil.getInstance().dip2px(117);
                if (LiveRoomModel.isMvp()) {
                    marginBottom += ScreenUtil.getInstance().dip2px(45);
                }
            } else {
                marginBottom = ScreenUtil.getInstance().dip2px(107);
                if (LiveRoomModel.isMvp()) {
                    marginBottom += ScreenUtil.getInstance().dip2px(45);
                }
            }
            leftparams.topMargin = 0;
            rightparams.topMargin = 0;
            leftparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            leftparams.bottomMargin = marginBottom;
            // Horizontal placement around screenHight / 2. For screenHight 1920 at density 3, left
            // sits at 960 − 195 = 765 and right at 960 + 45 = 1005.
            leftparams.leftMargin = screenHight / 2 - ScreenUtil.getInstance().dip2px(65);

            rightparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rightparams.bottomMargin = marginBottom;
            rightparams.leftMargin = screenHight / 2 + ScreenUtil.getInstance().dip2px(15);

        }

        // Requests a layout pass so the changed margins and rules take effect.
        rightStatisticView.requestLayout();
        rightStatisticView.requestLayout();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no space in the parent.
     */
    public void setStatisticVisibility(boolean showLeft, boolean showRight) {
        if (showLeft) {
            leftStatisticView.setVisibility(View.VISIBLE);
        } else {
            leftStatisticView.setVisibility(View.GONE);
        }

        if (showRight) {
            rightStatisticView.setVisibility(View.VISIBLE);
        } else {
            rightStatisticView.setVisibility(View.GONE);
        }
    }

    /**
     * Both views share the alert threshold cfCEPNUM and the maximum cfCFNUM. When mState is 1 both
     * are hidden, but their counts are still updated below.
     */
    public void updateStaticCount(PkCrownInfo info) {
        if (info == null) {
            return;
        }
        leftStatisticView.setAlertCount(info.cfCEPNUM);
        rightStatisticView.setAlertCount(info.cfCEPNUM);

        leftStatisticView.setMaxCount(info.cfCFNUM);
        rightStatisticView.setMaxCount(info.cfCFNUM);

        if (info != null && info.mState == 1) {
            setStatisticVisibility(false, false);
        }

        // During a freeze, both views count down frozenSec × 1000 ms. A crownEf of 1 pins the left
        // view to the maximum and 2 pins the right view. For example, frozenSec 5, crownEf 1,
        // cfCFNUM 100 and rgnum 40 gives a 5000 ms countdown with left showing 100 and right 40,
        // until the countdown listeners restore the live counts.
        if (info.frozenSec > 0) {
            int frozenLength = info.frozenSec * 1000;
            leftStatisticView.startCountDown(frozenLength);
            rightStatisticView.startCountDown(frozenLength);

            if (info.crownEf == 1) {
                leftStatisticView.setCurrentGiftCount(info.cfCFNUM);
                rightStatisticView.setCurrentGiftCount(info.rgnum);
            } else if (info.crownEf == 2) {
                leftStatisticView.setCurrentGiftCount(info.lgnum);
                rightStatisticView.setCurrentGiftCount(info.cfCFNUM);
            } else {
                leftStatisticView.setCurrentGiftCount(info.lgnum);
                rightStatisticView.setCurrentGiftCount(info.rgnum);
            }
        } else {
            leftStatisticView.setCurrentGiftCount(info.lgnum);
            rightStatisticView.setCurrentGiftCount(info.rgnum);
        }
    }

    /**
     * Binds this module's BusEvent handlers. It is created on the first bind and reused on every
     * later bind. Unbinding keeps the instance for the next bind.
     */
    private EventBinder mPKCrownModuleSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (null == mPKCrownModuleSniperEventBinder) {
            mPKCrownModuleSniperEventBinder = new PKCrownModule$$EventBinder();
        }
        mPKCrownModuleSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != mPKCrownModuleSniperEventBinder) {
            mPKCrownModuleSniperEventBinder.unBindEvent();
        }
    }
}
