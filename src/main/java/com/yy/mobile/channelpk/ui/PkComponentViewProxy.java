/*
 * Builds and positions the PK bar inside a container handed in by the presenter, and forwards PK
 * lifecycle calls to a module manager. The constructor binds bus events, measures the screen and
 * creates a dialog manager. addPkComponent stores the container and runs updateUI, which inflates
 * the layout once, creates and attaches the module manager once, then recomputes the bar's width
 * and top margin for the current orientation, flavor and room style. Bus events for video ratio,
 * split screen and chat input rerun or adjust that layout. Each model or PK-state change goes to
 * the module manager and then notifies PKModelManager, and clear unbinds events, restores the tab
 * offset and destroys the modules.
 */
package com.yy.mobile.channelpk.ui;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unionyy.mobile.spdt.Spdt;
import com.unionyy.mobile.spdt.annotation.VIVO;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.presenter.PkComponentPresenter;
import com.yy.mobile.channelpk.ui.manager.model.PKModelManager;
import com.yy.mobile.channelpk.ui.pkproxy.BasePKModuleManager;
import com.yy.mobile.channelpk.ui.pkproxy.IPKViewProxy;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.liveapi.container.action.VideoCompnoentRateChangeAction;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs;
import com.yy.mobile.plugin.main.events.VivoSplitScreen_EventArgs;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.liveapi.reqaction.MoveTabReqAction;

import java.lang.ref.WeakReference;

/**
 * @brief pk组件，负责ui的分支
 *        pk-bar
 *
 */
public class PkComponentViewProxy implements IPKViewProxy, EventCompat {

    private static final String TAG = "[channelpk_main] PkComponentViewProxy";

    //--------------------------------数据------------------------------------------------------
    private float            mRatio;                              //用于记录视频比例
    /**
     * Set once a MoveTabReqAction with a nonzero offset has been dispatched, so that request is
     * sent only once until clear dispatches 0 and resets the flag.
     */
    private boolean          isMoveTab;                           //记录MoveTab

    //--------------------------------View------------------------------------------------------
    public WeakReference<FragmentActivity> mContext;      //live_room的FragmentActivity,用于管理dialog
    private PkComponentPresenter            presenter;

    public LayoutInflater    inflater;
    public ViewGroup         pkRootView;                          //这边为Component的父容器
    protected View           pkComponentView;                     //PkComponent的整体容器
    protected RelativeLayout pkBar;                               //PkBar
    private DisplayMetrics   dm;                                  //获取PHONE的具体分辨率
    protected int            screenWith    = 0;                   //屏幕宽度
    protected int            screenHight   = 0;                   //屏幕高度
    public DialogLinkManager mDialogManager;                      //PkLayout中的dialog管理

    public BasePKModuleManager         pkModuleManager;                     //PKModel生命周期管理器
    private PKModelManager pkModelManager;

    private EventBinder mPkComponentViewProxySniperEventBinder;

    //************************************************View********************************************************************//

    public PkComponentViewProxy(FragmentActivity context, SafeDispatchHandler mHandler, PkComponentPresenter presenter) {
        this.presenter = presenter;
        //View
        mContext = new WeakReference<>(context);
        // Built from the application context; it inflates the PK layout in
        // generatePKComponentView.
        inflater   = LayoutInflater.from(context.getApplicationContext());
        // Events are bound before any view exists; the handlers that relayout go through updateUI,
        // which returns early without a container.
        onEventBind();
        if (context != null && mContext.get() != null) {
            updateScreenSize();
            mDialogManager = new DialogLinkManager(mContext.get());
        }

        // A density of 0 means ScreenUtil has not been initialised, and the dip2px values used for
        // the bar layout depend on it.
        if (ScreenUtil.getInstance().getDensity() == 0 && mContext != null) {
            ScreenUtil.getInstance().init(mContext.get());
        }
        if(LiveRoomModel.isNew()){
            MLog.info(TAG, "新版直播间");
        }else{
            MLog.info(TAG, "旧版直播间");
        }
    }

    private void updateScreenSize(){
        if (null != mContext && mContext.get() != null) {
            dm = new DisplayMetrics();
            mContext.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Unlike PKModule, these are the raw display width and height, so they swap when the
            // orientation changes.
            screenWith = dm.widthPixels;
            screenHight =dm.heightPixels;
        }
    }


    @Override
    public void addPkComponent(ViewGroup viewGroup) {
        this.pkRootView = viewGroup;
        // The UI is built only while the activity is alive, but the presenter is asked to update
        // its state either way.
        if (mContext.get() != null) {
            updateUI();
        }
        presenter.updateState();
    }


    /**
     * 关键点：
     * 1.pk-bar的初始化
     * 2.pk-model的初始化
     */
    public void updateUI() {
        // Does nothing until addPkComponent has supplied a container, or after removePkBar has
        // cleared it.
        if (null == pkRootView) {
            return;
        }
        // The ratio is reloaded first so the margins computed in onOrientationChanged use the
        // latest value.
        mRatio = VideoUtils.getRatio();
        initComponent();
        initManager();
        onOrientationChanged();
    }

    private void initComponent() {
        // Inflates only once; removePkBar nulls pkComponentView, so the next updateUI clears the
        // container and inflates again.
        if (null == pkComponentView && null != pkRootView) {
            pkRootView.removeAllViews();
            pkComponentView = generatePKComponentView();
        }
    }

    public View generatePKComponentView() {
        // With attachToRoot true, inflate returns the root itself, so pkComponentView is
        // pkRootView with the layout added into it.
        return inflater.inflate(R.layout.layout_pk_nor_pkcomponent, pkRootView, true);
    }

    private void initManager() {
        // The module manager is created and attached once, and its create call receives the
        // component view that exists at that moment.
        if (null == pkModuleManager) {
            pkModuleManager = generatePkModuleManager();
            pkModuleManager.attach(mContext.get());
            pkModuleManager.create(pkComponentView);
        }
        if(null == pkModelManager){
            pkModelManager = new PKModelManager();
        }
    }


    /**
     * Factory that subclasses can override to supply a different module manager.
     */
    public BasePKModuleManager generatePkModuleManager() {
        return new PkModuleManager();
    }

    @Override
    public void addModel(int model) {
        // Model and PK-state calls made before updateUI has created the manager are dropped, and
        // no model-change notice is sent for them.
        if (null != pkModuleManager) {
            pkModuleManager.addModel(model);
            onModelChange();
        }
    }

    @Override
    public void removeModel(int model) {
        if (null != pkModuleManager) {
            pkModuleManager.removeModel(model);
            onModelChange();
        }
    }

    @Override
    public void onPkStart() {
        if (null != pkModuleManager) {
            pkModuleManager.onPkStart();
            onModelChange();
        }
    }

    @Override
    public void onPkGoing() {
        if (null != pkModuleManager) {
            pkModuleManager.onPkGoing();
            onModelChange();
        }
    }

    @Override
    public void onPkEnd() {
        if (null != pkModuleManager) {
            pkModuleManager.onPkEnd();
            onModelChange();
        }
    }

    /**
     * Modules are told the orientation first, then the bar is repositioned.
     */
    private void onOrientationChanged() {
        if (null != pkModuleManager) {
            pkModuleManager.onOrientationChanged(isLandScape());
        }
        onPkBarOrientationChanged();
    }

    private void onModelChange(){
        if(null != pkModelManager){
            pkModelManager.onModelChange();
        }
    }

    //************************************************事件********************************************************************//

    /*--------------------------横竖屏切换时PKbar的位置调整-------------------------------*/
    public void onPkBarOrientationChanged() {
        MLog.info(TAG, "onPkBarOrientationChanged");
        // Needs pkComponentView to be set; updateUI guarantees this by running initComponent
        // before reaching here.
        pkBar = (RelativeLayout) pkComponentView.findViewById(R.id.pk_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkBar.getLayoutParams();
        changeLayoutParams(params);
        pkBar.setLayoutParams(params);
    }

    private void changeLayoutParams(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        updateScreenSize();
        // The VIVO flavor always uses the portrait layout and returns early, so the landscape
        // branch below never runs for it.
        if (Spdt.currentFlavor() instanceof VIVO) {
            params.width = screenWith;
            if(LiveRoomModel.isNew()){
                if(LiveRoomModel.isMvp()){
                    if(!isMoveTab){
                        isMoveTab = true;
                        // In MVP rooms the tabs move down by the seat row plus the bar height;
                        // otherwise they move by the bar height alone.
                        YYStore.INSTANCE.dispatch(new MoveTabReqAction(PKConstants.SIZE.MVP_SEAT + PKConstants.SIZE.PKBAR));
                    }
                }else{
                    if(!isMoveTab){
                        isMoveTab = true;
                        YYStore.INSTANCE.dispatch(new MoveTabReqAction(PKConstants.SIZE.PKBAR));
                    }
                }
                // The new room puts the bar at the video's bottom edge minus the bar header: for
                // width 1080 and ratio 1.5 the video is 720 px tall, so topMargin is 720 minus
                // PKBAR_HEADER.
                params.topMargin = ((int) (screenWith / mRatio)) - PKConstants.SIZE.PKBAR_HEADER;
            }else {
                // The old room adds VIDEO_HEADER and 16 dp below the video, then subtracts header
                // and bar heights; while the chat input shows, the bar is raised by
                // INPUT_OFFSET_Y.
                int top = ((int) (screenWith / mRatio)) + PKConstants.SIZE.VIDEO_HEADER + ScreenUtil.getInstance().dip2px(16) - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
                params.topMargin = top;
                if (CoreFactory.getCore(IPkCore.class).isShowChatInput()) {
                    params.topMargin = top - PKConstants.INPUT.INPUT_OFFSET_Y;
                }
            }
            return;
        }
        // Portrait handling matches the VIVO branch but does not return; the landscape check below
        // then runs and finds false.
        if(!isLandScape()){
            params.width = screenWith;//设置RelativeLayout的WithWIDTH
            if(LiveRoomModel.isNew()){
                if(LiveRoomModel.isMvp()){
                    if(!isMoveTab){
                        isMoveTab = true;
                        YYStore.INSTANCE.dispatch(new MoveTabReqAction(PKConstants.SIZE.MVP_SEAT + PKConstants.SIZE.PKBAR));
                    }
                }else{
                    if(!isMoveTab){
                        isMoveTab = true;
                        YYStore.INSTANCE.dispatch(new MoveTabReqAction(PKConstants.SIZE.PKBAR));
                    }
                }
                params.topMargin = ((int) (screenWith / mRatio)) - PKConstants.SIZE.PKBAR_HEADER;
            }else {
                int top = ((int) (screenWith / mRatio)) + PKConstants.SIZE.VIDEO_HEADER + ScreenUtil.getInstance().dip2px(16) - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
                params.topMargin = top;
                if (CoreFactory.getCore(IPkCore.class).isShowChatInput()) {
                    params.topMargin = top - PKConstants.INPUT.INPUT_OFFSET_Y;
                }
            }

        }
        if(isLandScape()){
            // In landscape the bar width is 375 dp when the current height is at least 480 dp,
            // otherwise 320 dp.
            if(screenHight>=ScreenUtil.getInstance().dip2px(480)){
                params.width = ScreenUtil.getInstance().dip2px(375);//设置RelativeLayout的WithWIDTH
            }else{
                params.width = ScreenUtil.getInstance().dip2px(320);//设置RelativeLayout的WithWIDTH
            }
            if(LiveRoomModel.isNew()){
                // In landscape the top margin is screenWith minus the bar header, bar and seat
                // heights, with the video footer also subtracted in old rooms.
                params.topMargin = screenWith - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR - PKConstants.SIZE.MVP_SEAT;
            }else{
                if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    //手机直播
                    params.topMargin = screenWith - PKConstants.SIZE.VIDEO_FOOTER - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
                    if(LiveRoomModel.isMvp()){
                        params.topMargin = params.topMargin - PKConstants.SIZE.MVP_SEAT;
                    }
                } else {
                    //播才艺直播
                    params.topMargin = screenWith - PKConstants.SIZE.VIDEO_FOOTER - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
                    if(LiveRoomModel.isMvp()){
                        params.topMargin = params.topMargin - PKConstants.SIZE.MVP_SEAT;
                    }
                }
            }
        }
    }

    @Override
    public boolean isHaveLoadCompnoent() {
        // True once the layout has been inflated, and false again after removePkBar.
        return null != pkComponentView;
    }



    @Override
    public void removePkBar() {
        // Clears the container and both view references; the module manager is kept.
        if (null != pkRootView) {
            pkRootView.removeAllViews();
        }
        pkRootView = null;
        pkComponentView = null;
    }

    @Override
    public void showDialogOnStop(int leftCount, long forbidsec) {
        if (null != mDialogManager) {
            // With attempts left, the user confirms and OK sends the stop request with argument 1;
            // with none left, an informational dialog only dismisses itself.
            if (leftCount > 0) {
                mDialogManager.showOkCancelFollowDialog("是否提前结束欢乐斗？关闭后需" + forbidsec + "秒后才能开启哦", "你今天还有" + leftCount + "次提前结束机会", "确定", "取消", true, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        mDialogManager.dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        mDialogManager.dismissDialog();
                        CoreFactory.getCore(IChannelPKCore.class).reqCrossPKstopPk(1);
                    }
                });
            } else {
                mDialogManager.showTitleAndMessageOkDialog("你今天的提前结束次数已经用完", "", "我知道了", false, false, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        mDialogManager.dismissDialog();
                    }
                });
            }
        }
    }

    @Override
    public void clear() {
        onEventUnBind();
        // Dispatching 0 restores the tab offset only if this proxy had moved it.
        if(isMoveTab){
            isMoveTab = false;
            YYStore.INSTANCE.dispatch(new MoveTabReqAction(0));
        }
        if (null != pkModuleManager) {
            // The manager is destroyed but not nulled, so later forwarded calls still reach it.
            pkModuleManager.destroy();
        }

    }

    //************************************************事件********************************************************************//

    //************************************************辅助********************************************************************//
    public boolean isLandScape(){
        IPkCore pkCore = CoreFactory.getCore(IPkCore.class);
        // False when the core is unavailable, which makes every layout path here assume portrait.
        return pkCore != null && pkCore.isLandScapeMode();
    }
    //************************************************辅助********************************************************************//
    //============================================event消息处理================================================//

    @BusEvent
    public void onVideoCompnoentRateChange(VideoCompnoentRateChangeAction busEventArgs) {
        float ratio = busEventArgs.getRate();
        // A new rate is applied only if it is above 0.2, differs from the current ratio and the
        // screen is in portrait: for example 1.78 replacing 1.33 is stored in VideoUtils, and
        // updateUI reads it back into mRatio.
        if (ratio > 0.2 && mRatio != ratio && !isLandScape()) {
            VideoUtils.setRatio(ratio);
            updateUI();
        }
    }

    @BusEvent
    public void onVivoSplitScreen(VivoSplitScreen_EventArgs eventArgs) {
        // Relayout only when split screen ends; entering split screen leaves the bar as it is.
        if (!eventArgs.isSplit) {
            updateUI();
        }
    }

    @BusEvent
    public void onChatEmotionComponentDismiss(IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs busEventArgs) {
        MLog.info(TAG, "onChatEmotionComponentDismiss");

        // Old-room portrait only: the margin is reset to the no-input value, then updateUI
        // recomputes and applies the full layout.
        if(!LiveRoomModel.isNew() && pkBar != null && !isLandScape()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkBar.getLayoutParams();
            params.topMargin = ((int) (screenWith / mRatio)) + PKConstants.SIZE.VIDEO_HEADER + ScreenUtil.getInstance().dip2px(16) - PKConstants.SIZE.PKBAR_HEADER - PKConstants.SIZE.PKBAR;
            updateUI();

        }

    }

    @BusEvent
    public void onShowChatInputBroadcast(IChatEmotionClient_onShowChatInputBroadcast_EventArgs busEventArgs) {
        MLog.info(TAG, "onShowChatInputBroadcast");
        if(!LiveRoomModel.isNew() && pkBar != null && !isLandScape()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkBar.getLayoutParams();
            // While the chat input shows, the bar moves to just below the status bar.
            params.topMargin = ScreenUtil.getStatusBarHeight();
            pkBar.setLayoutParams(params);
        }
    }

    @Override
    public void onEventBind() {
        // The binder is created lazily and reused; repeated bindEvent calls on it do nothing.
        if (null == mPkComponentViewProxySniperEventBinder) {
            mPkComponentViewProxySniperEventBinder = new PkComponentViewProxy$$EventBinder();
        }
        mPkComponentViewProxySniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (null != mPkComponentViewProxySniperEventBinder) {
            mPkComponentViewProxySniperEventBinder.unBindEvent();
        }
    }

    //============================================event消息处理================================================//

}
