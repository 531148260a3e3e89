/*
 * Drives the channel PK view from the channel PK core. The constructor registers this presenter as
 * the core's notify listener and clear unregisters it, so these two calls bracket its lifetime.
 * onChannelPKNotify reads the current PK info and works out which side is the other channel. By
 * state and type, it then links to the opponent, posts start or going events and moves the view
 * through start, going and end. Two Runnables on the view's Handler share the timing: one drops
 * the show status after the PK should be over, and the other retries the component load.
 */
package com.yy.mobile.channelpk.presenter;

import com.duowan.mobile.entlive.events.IPKClient_onPKGoing_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onPKStart_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onPKStop_EventArgs;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.PkModel;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.IChannelPkNotify;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.channelpk.ui.IPkComponentView;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.media.IMediaCore;
import com.yymobile.core.mobilelive.IMobileLiveCore;

import java.util.List;
import java.util.Map;

public class PkComponentPresenter implements IChannelPkNotify {

    private static final String TAG = "[channelpk_pk] PkComponentPresenter";
    public IPkComponentView mPkComponentView;
    /**
     * Snapshot of the last notification that got past every early return; state 0 uses it to spot
     * a running PK that never reached type 6.
     */
    private ChannelPkNotifyInfo lastInfo;
    /**
     * Read once in the constructor; clear passes it to endLianMai.
     */
    private int mAppId;

    /**
     * Last rstatus seen by the mobile-live user for types 4 to 6. Starting at -1 makes the first
     * rstatus 1 count as a change, and repeats of the same value do not start the link again;
     * clear restores -1.
     */
    private int lastRstatus = -1;
    private boolean isNotifyQuickPlayMatch;

    /**
     * Posted only by setPkShowStatus, which removes any pending copy first, so at most one reset
     * is queued at a time.
     */
    private Runnable resetPkShowStatus = new Runnable() {
        @Override
        public void run() {
            MLog.info(TAG, "reset Pk Show Status");
            CoreFactory.getCore(IPkCore.class).setPkShowtatue(false, "resetPkShowStatus");
            PluginUtils.closeChannelPkPlugin();
        }
    };

    /**
     * While the view has not loaded the component, the state is 1 and the type is 4, 5 or 6, this
     * asks the core to load again, requests the MVP seat info for the current channel and re-posts
     * itself one second later. Any other condition ends the loop.
     */
    private Runnable repeatReqLoad = new Runnable() {
        @Override
        public void run() {
            if (mPkComponentView == null){
                MLog.info(TAG, "repeat to load channel pk plugin, but the revenue component is not loaded yet");
                return;
            }
            int currentState = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().state;
            int currentType = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().type;
            MLog.info(TAG, "repeat to load channel pk plugin, state=" + currentState + " type=" + currentType + " isHaveLoadCompnoent" + mPkComponentView.isHaveLoadCompnoent());
            if (!mPkComponentView.isHaveLoadCompnoent() && currentState == 1){
                if (currentType == 4 || currentType == 5 || currentType == 6) {
                    CoreFactory.getCore(IChannelPKCore.class).reqChannelPKLoad();
                    ChannelInfo channelInfo = ICoreManagerBase.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
                    ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpSeatInfo(channelInfo.topSid, channelInfo.subSid);
                    if (mPkComponentView.getHandler() != null){
                        mPkComponentView.getHandler().postDelayed(this , 1000);
                    }
                }
            }
        }
    };

    /**
     * Registering here makes onChannelPKNotify start receiving calls; the app id is not refreshed
     * afterwards.
     */
    public PkComponentPresenter(IPkComponentView mPkComponentView) {
        this.mPkComponentView = mPkComponentView;
        ICoreManagerBase.getCore(IChannelPKCore.class).setChannelPkNotify(this);
        mAppId = CoreFactory.getCore(IMediaCore.class).getCurrentLiveAppId();
        MLog.info(TAG, "Appid=" + mAppId);
    }

    @Override
    public void onChannelPKNotify() {
        // Reads the info from the core rather than from a parameter, so updateState can replay
        // this handler with the latest data.
        ChannelPkNotifyInfo pkNotifyInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        ChannelInfo channelInfo = CoreFactory.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
        MLog.info(TAG, "onChannelPKNotify: pkNotifyInfo = " + pkNotifyInfo);

        if (pkNotifyInfo == null) {
            MLog.info(TAG, "onChannelPKNotify ChannelPkNotifyInfo == null");
            return;
        }
        long rtopid = pkNotifyInfo.rtopcid;
        long rsubid = pkNotifyInfo.rsubcid;
        long ltopid = pkNotifyInfo.ltopcid;
        long currentTopid = channelInfo.topSid;
        long currentSubid = channelInfo.subSid;
        int state = pkNotifyInfo.state;
        int type = pkNotifyInfo.type;
        int result = pkNotifyInfo.result;
        int ltime = pkNotifyInfo.ltime;
        int pkDuration = pkNotifyInfo.pkDuration;
        int pnDuration = pkNotifyInfo.pnDuration;
        int rstatus = pkNotifyInfo.rstatus;

        //上报服务器时频道topsid和subsid混乱了
        if (rtopid == currentTopid && currentSubid == rsubid){
            // The r fields should describe the other channel, so when they equal the current one
            // the sides are swapped. Example: current channel 100/200 with rtopcid 100, rsubcid
            // 200 and ltopcid 300 ends with rtopid 300 and ltopid 100.
            MLog.info(TAG, "onChannelPKNotify server data is inverse");
            rtopid = pkNotifyInfo.ltopcid;
            rsubid = pkNotifyInfo.lsubcid;
            rstatus = pkNotifyInfo.lstatus;
            ltopid = pkNotifyInfo.rtopcid;
        }

        // The opponent is ruid unless that is the logged-in user, in which case luid is used; this
        // does not depend on the side swap above.
        long crossUid = pkNotifyInfo.ruid;
        if (crossUid == LoginUtil.getUid()) {
            crossUid = pkNotifyInfo.luid;
        }

        // This return, the null-controller return and the other-channel return all leave lastInfo
        // unchanged.
        if (result != 0) {
            MLog.info(TAG, "onChannelPKNotify result != 0");
            return;
        }

        if (ChannelpkController.getInstance() == null) {
            MLog.info(TAG, "onChannelPKNotify ChannelpkController == null");
            return;
        }

        switch (state) {
            case 1:
                //邀请关闭和结束下麦只有主播端做
                if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && (type == 1 || type == 2)) {
                    ICoreManagerBase.getCore(IPkCore.class).setPKStatue(true);
                    MLog.info(TAG, "onChannelPKNotify close LianMai func");
                }
                // For the mobile-live user, the link to the opponent starts only when rstatus
                // changes to 1.
                if (type == 4 || type == 5 || type == 6) {
                    ICoreManagerBase.getCore(IPkCore.class).setMvpMode(LiveRoomModel.isMvp());
                    if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                        MLog.info(TAG, "onChannelPKNotify rstatus=" + rstatus + " lastRstatus=" + lastRstatus);
                        if (rstatus != lastRstatus) {
                            lastRstatus = rstatus;
                            if (rstatus == 1) {
                                //邀请对方连麦
                                VideoUtils.startLianMai(crossUid, rtopid, rsubid);
                            }
                        }
                        isNotifyQuickPlayMatch = true;
                    }

                    // When the component is not loaded yet, the presenter marks the PK shown,
                    // posts the start event and begins polling. The view's phase calls wait for a
                    // later notification that arrives after the component is loaded.
                    if (!mPkComponentView.isHaveLoadCompnoent()) {
                        MLog.info(TAG, "onChannelPKNotify onPKStart");
                        ICoreManagerBase.getCore(IPkCore.class).setPkShowtatue(true, "onChannelPKNotify");
                        RxBus.getDefault().post(new IPKClient_onPKStart_EventArgs());
                        addRepeatReqLoad();

                        if (ChannelpkController.getInstance().isAnchor()) {
                            ICoreManagerBase.getCore(IPkCore.class).setPKStatue(true);
                            MLog.info(TAG, "onChannelPKNotify type=" + type + " close LianMai func");
                        }
                    } else {
                        // Once loaded, data whose left top channel is not the current one is
                        // ignored.
                        if (currentTopid != ltopid){
                            MLog.info(TAG, "onChannelPKNotify is other channel pk data");
                            return;
                        }
                        RxBus.getDefault().post(new IPKClient_onPKGoing_EventArgs(type));
                        if (PkModel.isRevenge()) {
                            mPkComponentView.addModel(4);
                        }
                        // Each phase schedules the reset for its remaining time plus the later
                        // phases. Example with ltime 20, pkDuration 300 and pnDuration 60: type 4
                        // passes 380, type 5 passes 80 and type 6 passes 20 seconds.
                        if (type == 4) {
                            mPkComponentView.onPkStart();
                            setPkShowStatus(ltime + pkDuration + pnDuration);
                        } else if (type == 5) {
                            mPkComponentView.onPkGoing();
                            setPkShowStatus(ltime + pnDuration);
                        } else if (type == 6) {
                            mPkComponentView.onPkEnd();
                            setPkShowStatus(ltime);
                        }
                    }
                }
                break;

            case 0:
                // A state 0 after a state 1 that never reached type 6 means the PK stopped without
                // an end notification. The view is ended here, and the reset is timed from ltime.
                if (lastInfo != null && lastInfo.state == 1 && lastInfo.type != 6) {
                    mPkComponentView.onPkEnd();
                    setPkShowStatus(ltime);
                }
                // If a revenge match is next, the plugin stays open and the reset just scheduled
                // is cancelled; otherwise the plugin closes at once.
                if (PkModel.isNextMatchRevenge()) {
                    mPkComponentView.addModel(4);
                    mPkComponentView.getHandler().removeCallbacks(resetPkShowStatus);
                } else {
                    PluginUtils.closeChannelPkPlugin();
                }
                break;
            default:
                break;
        }
        lastInfo = pkNotifyInfo.clone();
    }


    @Override
    public void onChannelPKFriendRsp() {

    }

    @Override
    public void onChannelPKSearchFriendRsp(boolean isEmpty) {

    }

    @Override
    public void onChannelPKAttentionRsp() {

    }

    @Override
    public void onQuitmatchFail() {

    }

    @Override
    public void onMatchError() {
    }

    /**
     * 请求好友错误
     */

    @Override
    public void onChannelPKFriendError() {

    }

    /**
     * For mType 0, the stop dialog shows only on result 0. Any other mType maps results 0 to 5 to
     * their own tips and every other result to a busy tip. A success also closes the plugin unless
     * a revenge match follows.
     */
    @Override
    public void onPCrossPKstopPkRsp(int mType, int result, int mLefttimes, long forbidsec, Map<String, String> extendInfo) {
        if (mPkComponentView == null) {
            return;
        }
        if (mType == 0) {
            if (result == 0) {
                mPkComponentView.showDialogOnStop(mLefttimes, forbidsec);
            }
        } else {
            if (result == 0) {
                mPkComponentView.showTips("PK关闭成功");
                if (!PkModel.isNextMatchRevenge()) {
                    PluginUtils.closeChannelPkPlugin();
                }
            } else if (result == 1) {
                mPkComponentView.showTips("PK已经结束，请稍后再试");
            } else if (result == 2) {
                mPkComponentView.showTips("PK即将关闭，无需提前");
            } else if (result == 3) {
                mPkComponentView.showTips("对不起，您没有提前结束权限");
            } else if (result == 4) {
                mPkComponentView.showTips("今天关闭次数已经用完");
            } else if (result == 5) {
                mPkComponentView.showTips("有其他人正在操作，请稍后再试");
            } else {
                mPkComponentView.showTips("系统繁忙，请稍后再试");
            }
        }
    }

    @Override
    public void onPCrossPKstopPkRspError() {
        if (mPkComponentView != null) {
            mPkComponentView.showTips("访问超时，请检查网络！");
        }
    }

    @Override
    public void onPCrossPKFriPKSwitchRsp(int mType, int result, String errDesc, Map<String, String> extendInfo) {

    }

    @Override
    public void onPCrossPKFriPKSwitchRspError() {

    }

    @Override
    public void onPCrossPKGetFriendConfigRsp(int totalCount, int isOpenFripk, int result, Map<String, String> extendInfo) {

    }

    @Override
    public void onPCrossPKGetFriendConfigRspError() {

    }

    @Override
    public void onPkMvpPunishToolsNotify(List<PkMvpToolItem> tools, int cd) {

    }

    @Override
    public void onPkMvpPunishRsp(int result) {
        // Only result 3 is reported; other results are ignored.
        if (result == 3){
            Toast.makeText(BasicConfig.getInstance().getAppContext(),"主播设备或版本不支持，无法展示特效", 0).show();
        }
    }

    public void updateState() {
        onChannelPKNotify();
    }

    /**
     * Reschedules the reset for time seconds plus 5 seconds of slack, so time 80 gives 85000 ms.
     * Without a Handler, the status is still set but no reset is scheduled.
     */
    public void setPkShowStatus(int time) {
        CoreFactory.getCore(IPkCore.class).setPkShowtatue(true, "setPkShowStatus(" + time + ")");
        //5秒误差
        if (mPkComponentView.getHandler() != null) {
            mPkComponentView.getHandler().removeCallbacks(resetPkShowStatus);
            mPkComponentView.getHandler().postDelayed(resetPkShowStatus, time * 1000 + 5000);
        }
    }

    /**
     * Removing first keeps a single polling chain even when the start branch runs on several
     * notifications.
     */
    private void addRepeatReqLoad(){
        if (mPkComponentView.getHandler() != null) {
            mPkComponentView.getHandler().removeCallbacks(repeatReqLoad);
            mPkComponentView.getHandler().postDelayed(repeatReqLoad, 1000);
        }
    }

    /**
     * Undoes the constructor and the PK side effects: it unregisters, removes the bar and, for the
     * anchor, ends the link only when lastRstatus is 1. It then clears the show status, posts the
     * stop event and cancels both Runnables.
     */
    public void clear() {
        MLog.info(TAG, "clear");
        IChannelPKCore channelPKCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        channelPKCore.removeChannelPkNotify(this);


        if (mPkComponentView.isHaveLoadCompnoent()) {
            mPkComponentView.removePkBar();
        }

        long rtopid = channelPKCore.getChannelPkInfo().rtopcid;
        long rsubid = channelPKCore.getChannelPkInfo().rsubcid;
        ChannelInfo channelInfo = CoreFactory.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
        // Applies the same side swap as onChannelPKNotify, so endLianMai gets the other channel.
        if (rtopid == channelInfo.topSid && rsubid == channelInfo.subSid) {
            rtopid = channelPKCore.getChannelPkInfo().ltopcid;
            rsubid = channelPKCore.getChannelPkInfo().lsubcid;
        }

        if (ChannelpkController.getInstance().isAnchor()) {
            if (lastRstatus == 1) {
                VideoUtils.endLianMai(mAppId, rtopid, rsubid);
            }
            ICoreManagerBase.getCore(IPkCore.class).setPKStatue(false);
        }

        CoreFactory.getCore(IPkCore.class).setPkShowtatue(false, "clear");
        RxBus.getDefault().post(new IPKClient_onPKStop_EventArgs());
        if (mPkComponentView.getHandler() != null) {
            mPkComponentView.getHandler().removeCallbacks(resetPkShowStatus);
            mPkComponentView.getHandler().removeCallbacks(repeatReqLoad);
        }
        // Resetting lets a later notification with rstatus 1 start the link again.
        lastRstatus = -1;
    }
}
