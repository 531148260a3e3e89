/*
 * Runs the channel PK dialog flow. It registers itself with the channel PK core as the notify
 * listener, turns each core callback into calls on the dialog view, and sends user actions back to
 * the core: random match, invite, accept, refuse, quit, and friend paging or search. State shared
 * across calls lives in the ChannelpkController singleton (pkState, isFromWeb, isSimpleVer) and in
 * this presenter's paging fields and selected invite entry. The constructor registers the
 * listener, so clear() must be called when the dialog goes away to unregister it.
 */
package com.yy.mobile.channelpk.presenter;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.core.IChannelPkNotify;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.channelpk.ui.IPkDialogView;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PkDilogPresenter implements IChannelPkNotify {
    private static final String Tag = "PkDilogPresenter";
    /**
     * Every callback calls the view without a null check, so the constructor argument must be a
     * live view before the core can notify.
     */
    private IPkDialogView mPkDiaologView;
    /**
     * Next friend page to request. It starts at 1, refreshFriendList resets it to 1, and it only
     * goes up in onChannelPKFriendRsp. For example, a refresh requests page 1, its response bumps
     * this to 2, and updateFriendList then requests page 2.
     */
    private int friendListPage = 1;
    private int pageSize = 5;
    /**
     * Invite entry picked by setCurrntInfo. It stays null until a valid position is chosen, and
     * then supplies the invitee uid in intoInviting and the picture in the type 2 inviting dialog.
     */
    public InviteFriendInfo currntInfo;
    /**
     * Guards against overlapping friend list and search requests. It is set before a request and
     * cleared by the friend response, the search response and the friend error callbacks.
     */
    private boolean isReqList;

    public PkDilogPresenter(IPkDialogView pkDiaologView) {
        mPkDiaologView = pkDiaologView;
        // Pairs with removeChannelPkNotify in clear(). Without that call, the core keeps calling
        // back into this presenter and its view.
        ICoreManagerBase.getCore(IChannelPKCore.class).setChannelPkNotify(this);
    }

    @Override
    public void onChannelPKNotify() {
        // The notify carries no arguments, so state, type and result are read from the core's
        // current PK info each time.
        final int stata = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().state;
        final int type = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().type;
        final int result = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().result;
        // Results are checked in order: 255, then 1/2/3, then any other nonzero value is dropped.
        // Only result 0 reaches the state switch. When the user is not a mobile live anchor, both
        // branches are skipped and the nonzero check below returns.
        if ((result == 255) && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//result = 255
            mPkDiaologView.showTips(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().errDesc);
            // The web flag is cleared before the plugin closes, so a later error does not close it
            // again.
            if (ChannelpkController.getInstance().isFromWeb) {
                ChannelpkController.getInstance().isFromWeb = false;
                MLog.info(Tag, "isFromWeb closePlugin");
                PluginUtils.closeChannelPkPlugin();
            }
            ChannelpkController.getInstance().pkState = 0;
            return;
        }

        if (((result == 1) || (result == 2) || (result == 3)) && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//result = 1/2/3
            String msg = "";
            // An empty errDesc leaves the refusal dialog message as an empty string.
            if (!FP.empty(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().errDesc)) {
                msg = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().errDesc;
            }
            mPkDiaologView.showBeRefusedDialog(msg);
            MLog.info(Tag, "result=" + result);
            // After a refusal, the PK status on IPkCore is switched off.
            recoverLianmaiAndState();
            return;
        }

        if (result != 0) {
            return;
        }

        if (ChannelpkController.getInstance() == null) {
            MLog.info(Tag, "onChannelPKNotify null");
            return;
        }


        // Only states 0 and 1 do anything. Any other state falls through with no effect.
        switch (stata) {
            case 0:
                //结束
                if (ChannelpkController.getInstance().isAnchor()) {
                    mPkDiaologView.removeMatchView();
                }
                break;
            case 1:
                //进行中

                if (type == 1) {//随机匹配
                    if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                        ChannelpkController.getInstance().pkState = 1;
                        // With simpleVer 1, pkState is still set to 1, but the random match dialog
                        // is not shown.
                        if (ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer == 1) {
                            return;
                        }
                        mPkDiaologView.showFindRadomPkDialog();
                    }
                } else if (type == 2 || type == 3 || type == 4 || type == 5 || type == 6) {//好友 主播端或者被邀请者
                    if (type == 2) {//主播端
                        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                            // The avatar comes from the cached user info. On a cache miss, a
                            // detail request is fired and this dialog shows an empty avatar URL.
                            UserInfo userInfo = ICoreManagerBase.getCore(IUserCore.class).getCacheUserInfoByUid(LoginUtil.getUid());
                            String anchor = "";
                            if (userInfo != null) {
                                anchor = userInfo.iconUrl_100_100;
                            } else {
                                ICoreManagerBase.getCore(IUserCore.class).requestDetailUserInfo(LoginUtil.getUid(), false);
                            }
                            String user = "";
                            if (currntInfo != null) {
                                user = currntInfo.pic;
                            }
                            mPkDiaologView.showInvitingDialog(anchor, user, CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_left_sec);
                            ChannelpkController.getInstance().pkState = 4;
                        } else {
                            // A user who is not an anchor gets a single retry one second later on
                            // the main thread. The anchor check is repeated at that point before
                            // asking the controller to reload.
                            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                                        MLog.info(Tag, "try to do another pk load request");
                                        ChannelpkController.getInstance().reqChannelPKLoad();
                                    }
                                }
                            }, 1, TimeUnit.SECONDS);
                        }

                    } else {//被邀请者
                        if (type == 3) {
                            MLog.info(Tag, "onChannelPKNotify pkState=" + ChannelpkController.getInstance().pkState);
                            // acceptInvite sets pkState to 6, so a repeated type 3 notify after
                            // accepting does not reopen the invited dialog.
                            if (ChannelpkController.getInstance().pkState != 6) {//被邀请中
                                showBeInvitedDialog();
                            }
                        } else {
                            // The guard makes this run once per entry into pkState 2, so repeated
                            // notifies do not remove the match view again.
                            if (ChannelpkController.getInstance().pkState != 2) {
                                ChannelpkController.getInstance().pkState = 2;
                                if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                                    mPkDiaologView.removeMatchView();
                                }

                            }
                        }
                    }
                }

                break;
            default:
        }
    }

    @Override
    public void onChannelPKFriendRsp() {
        // The page is advanced before the view refresh, so the next updateFriendList asks for the
        // following page.
        friendListPage++;
        mPkDiaologView.notifyInviteDataChange();
        isReqList = false;
    }

    @Override
    public void onChannelPKSearchFriendRsp(boolean isEmpty) {
        mPkDiaologView.notifySearchDataChange(isEmpty);
        isReqList = false;
    }

    @Override
    public void onChannelPKAttentionRsp() {

    }

    @Override
    public void onQuitmatchFail() {

    }

    @Override
    public void onMatchError() {
        mPkDiaologView.showTips("请求超时，请检查网络");
        // isFromWeb is checked first. If both flags are set, only isFromWeb is cleared, and the
        // plugin is closed once.
        if (ChannelpkController.getInstance().isFromWeb) {
            ChannelpkController.getInstance().isFromWeb = false;
            MLog.info(Tag, "isFromWeb closePlugin");
            PluginUtils.closeChannelPkPlugin();
        } else if (ChannelpkController.getInstance().isSimpleVer) {
            ChannelpkController.getInstance().isSimpleVer = false;
            PluginUtils.closeChannelPkPlugin();
        }
    }

    @Override
    public void onChannelPKFriendError() {
        isReqList = false;
    }

    @Override
    public void onPCrossPKstopPkRsp(int mType, int result, int mLefttimes, long mForbidsec, Map<String, String> extendInfo) {

    }

    @Override
    public void onPCrossPKstopPkRspError() {

    }

    @Override
    public void onPCrossPKFriPKSwitchRsp(int mType, int result, String errDesc, Map<String, String> extendInfo) {
        if (result == 0) {
            // Judging by the tips shown, mType 1 turns friend invitations on and any other value
            // turns them off.
            mPkDiaologView.updateInviteSwitch(mType == 1);
            if (mType == 1) {
                mPkDiaologView.showTips("您将会收到来自好友的欢乐斗邀请");
            } else {
                mPkDiaologView.showTips("您将不会再接收到来自好友的欢乐斗邀请");
            }
        } else {
            mPkDiaologView.showTips("设置失败");
        }
    }

    @Override
    public void onPCrossPKFriPKSwitchRspError() {
        mPkDiaologView.showTips("访问超时，请检查网络");
    }

    @Override
    public void onPCrossPKGetFriendConfigRsp(int totalCount, int isOpenFripk, int result, Map<String, String> extendInfo) {

        MLog.info(Tag, "[readPkRankConfig]" + extendInfo);
        // The result argument is not checked. The config map is stored, then the entrance is shown
        // with totalCount and the switch set from isOpenFripk == 1.
        ChannelPkAnchorConfig.setData(extendInfo);
        mPkDiaologView.showPkEntrance();
        mPkDiaologView.updatePkEntrance(totalCount);
        mPkDiaologView.updateInviteSwitch(isOpenFripk == 1);
    }

    @Override
    public void onPCrossPKGetFriendConfigRspError() {
        MLog.info(Tag, "onPCrossPKGetFriendConfigRspError");
        mPkDiaologView.showTips("请求超时，请重新打开插件");
        // A config failure resets the controller and closes the plugin, so the dialog cannot
        // continue without reopening.
        ChannelpkController.clear();
        PluginUtils.closeChannelPkPlugin();
    }

    @Override
    public void onPkMvpPunishToolsNotify(List<PkMvpToolItem> toolsList, int leftCD) {
        mPkDiaologView.showChoosePunishToolDialog(toolsList, leftCD);
    }

    @Override
    public void onPkMvpPunishRsp(int result) {

    }

    public void onRadomPkClick() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            // A random match started here clears isFromWeb, so a later match error or 255 result
            // leaves the plugin open.
            ChannelpkController.getInstance().isFromWeb = false;
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKGo();
        }
    }

    public void onFriendPkClick() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            mPkDiaologView.showFindFriendPkDialog();
        }
    }

    public void intoInviting() {
        // Does nothing until setCurrntInfo has stored a valid entry.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && currntInfo != null) {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(Tag, "currntInfo" + currntInfo);
            }
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKInvite(currntInfo.uid);
        }
    }

    public void showFindFriendPkDialog() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            mPkDiaologView.showFindFriendPkDialog();
        }
    }

    /**
     * fun:显示受邀请弹框
     */
    public void showBeInvitedDialog() {
        // The dialog needs an inviter uid above 0 and a countdown above 0. pkState becomes 5 only
        // when the dialog is actually shown. A null name becomes an empty string, while the URL is
        // passed as is.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_uid > 0) {
            String name = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_name;
            String url = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_head_url;
            int countdown = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().iv_left_sec;
            if (name == null) {
                name = "";
            }
            if (countdown > 0) {
                ChannelpkController.getInstance().pkState = 5;
                mPkDiaologView.showBeInvitedDialog(name, url, countdown);
            }
        }
    }

    /**
     * fun:受邀请者点击接受按钮
     */
    public void acceptInvite() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            MLog.info(Tag, "directPKAccept");
            // pkState is set to 6 before the request, so any type 3 notify arriving afterwards
            // skips the invited dialog.
            ChannelpkController.getInstance().pkState = 6;
            if (ICoreManagerBase.getCore(IChannelPKCore.class) != null && ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo() != null) {
                ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKAccept(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().iv_uid);
            }
        }
    }

    /**
     * fun:受邀请者点击拒绝按钮
     */
    public void refuseInvite() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            // The inviter uid is taken from the current PK info, the same value that
            // showBeInvitedDialog checked.
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKRefuse(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().iv_uid);
        }
    }

    /**
     * fun:主播关闭搜索或者邀请页面
     */
    public void closeSearch() {
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKQuit();
        }
    }

    /**
     * fun:获取邀请列表
     */
    public List<InviteFriendInfo> getInviteList() {
        return CoreFactory.getCore(IChannelPKCore.class).getInviteList().inviteList;
    }

    /**
     * fun:设置当前选中的邀请信息
     */
    public void setCurrntInfo(final int positon) {
        MLog.info(Tag, "positon=" + positon);
        // Positions outside the current list keep the previous selection. For example, position 5
        // in a list of 5 entries is ignored.
        if (positon >= 0 && CoreFactory.getCore(IChannelPKCore.class).getInviteList().inviteList.size() > positon) {
            currntInfo = CoreFactory.getCore(IChannelPKCore.class).getInviteList().inviteList.get(positon);
        }
    }

    /**
     * fun:刷新邀请列表
     */
    public void refreshFriendList() {
        // Refresh ignores isReqList and always sends a page 1 request, even while another request
        // is outstanding.
        friendListPage = 1;
        isReqList = true;
        CoreFactory.getCore(IChannelPKCore.class).reqChannelFriendReq(friendListPage, pageSize);

    }

    /**
     * fun:加载下一页数据
     */
    public void updateFriendList() {
        // Loads only while the list's isEnd is 0 and no request is outstanding. Calls made during
        // a pending request are dropped rather than queued.
        if (CoreFactory.getCore(IChannelPKCore.class).getInviteList().isEnd == 0 && !isReqList) {
            isReqList = true;
            CoreFactory.getCore(IChannelPKCore.class).reqChannelFriendReq(friendListPage, pageSize);
        }
    }

    /**
     * fun:请求搜索好友列表
     */
    public void requestSearchFriends(String name) {
        // Search shares isReqList with paging. A search is dropped while a page is loading, and
        // the reverse also holds.
        if (!isReqList) {
            isReqList = true;
            CoreFactory.getCore(IChannelPKCore.class).reqPkSearchFriend(name);
        }
    }

    /**
     * fun:获取好友（Tab名称）
     */
    public String getFriendNum() {
        // Counts above 99 are capped for the tab label. For example, 120 gives "99+", while 99
        // gives "99" and 42 gives "42".
        String num = CoreFactory.getCore(IChannelPKCore.class).getInviteList().totalCount > 99 ? "99+" : "" + CoreFactory.getCore(IChannelPKCore.class).getInviteList().totalCount;
        return num;
    }

    public int getFriendListNum() {
        return CoreFactory.getCore(IChannelPKCore.class).getInviteList().totalCount;
    }

    /**
     * fun:请求跨频道获取配置信息
     */
    public void reqPKGetFriendConfig(String notifyID) {
        CoreFactory.getCore(IChannelPKCore.class).reqCrossPKGetFriendConfig(notifyID);
    }

    /**
     * fun:恢复连麦和主播状态
     */
    public void recoverLianmaiAndState() {
        // Only the PK status flag on IPkCore is cleared here. pkState on the controller is left
        // unchanged.
        ICoreManagerBase.getCore(IPkCore.class).setPKStatue(false);
    }

    public void clear() {
        // Unregistering first stops core callbacks from reaching this presenter during and after
        // teardown.
        ICoreManagerBase.getCore(IChannelPKCore.class).removeChannelPkNotify(this);
        // This condition only writes a log line and changes no state.
        if (ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().simpleVer == 1
                && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                && ChannelpkController.getInstance().pkState == 2) {
            MLog.info(Tag, "onQuickPlayEnd");
        }
        // pkState is set to 3 on every clear, whatever its previous value.
        ChannelpkController.getInstance().pkState = 3;
        if (ChannelpkController.getInstance().isAnchor()) {
            mPkDiaologView.removeMatchView();
        }
    }
}
