/*
 * Keeps one process-wide controller for the PK feature of a live-room activity; init creates it
 * and clear tears it down. It owns a main-looper handler, a dialog manager that shares that
 * handler, the PK component, and an optional floating radar view. Match requests go to the channel
 * PK core from CoreFactory, and a flag is set first for each kind of request. Call clear before
 * init for a new activity, because init keeps any existing instance and ignores the activity
 * passed in.
 */
package com.yy.mobile.channelpk;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.ui.PKConstants;
import com.yy.mobile.channelpk.ui.PkComponent;
import com.yy.mobile.channelpk.ui.PkDialogManager;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.mobilelive.IMobileLiveCore;

/**
 * @brief 欢乐斗插件控制器，一个直播间activity一个：
 *        主播弹框(PkDialogManager)和pk组件(PkComponent)
 */
public class ChannelpkController {

    private static final String TAG = "[channelpk_main] ChannelpkController";
    public static final long TASK_ID = 100L;

    /**
     * Null before init and after clear, so callers of getInstance must handle null.
     */
    private static ChannelpkController sInstance;

    public int pkState;             //0入口 1随机匹配 2pk中 3结束 4邀请中 5被邀请 6接受邀请
    public boolean isFromWeb;       //从web入口发起随机匹配
    public boolean isSimpleVer;     //快速匹配(无搜索框)

    private SafeDispatchHandler mHandler;
    private PkDialogManager mPkDialogManager;
    private PkComponent mPkComponent;
    private View mRadarView;

    /**
     * Private, so an instance can only be made through init. The same main-looper handler goes to
     * the dialog manager and is emptied again in clear.
     */
    private ChannelpkController(FragmentActivity activity) {
        mHandler = new SafeDispatchHandler(Looper.getMainLooper());
        mPkDialogManager = new PkDialogManager(activity, mHandler);
        mPkComponent = new PkComponent(activity);
    }

    public static void init(FragmentActivity activity) {
        if (activity == null) {
            MLog.error(TAG, "init activity null");
            return;
        }
        // A second init while an instance exists does nothing, so the first activity stays
        // referenced until clear runs.
        if (sInstance == null) {
            MLog.info(TAG, "init");
            sInstance = new ChannelpkController(activity);
        }
    }

    public static ChannelpkController getInstance() {
        return sInstance;
    }

    public static void clear() {
        if (sInstance == null) {
            return;
        }
        MLog.info(TAG, "clear");
        //presenter清理时还要用到getInstance()
        sInstance.mPkComponent.clear();
        sInstance.mPkDialogManager.clear();
        sInstance.mPkDialogManager.dismissDialog();
        sInstance.removeRadar();
        // Drops every runnable and message still queued on the shared handler, so nothing queued
        // earlier runs after teardown.
        sInstance.mHandler.removeCallbacksAndMessages(null);
        // Reset only after every cleanup step, since those steps may still call getInstance.
        sInstance = null;
    }

    public boolean isAnchor() {
        // Asks the mobile live core about the logged-in user on each call; nothing is cached here.
        return CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
    }

    /**
     * 随机匹配(web入口)
     */
    public void reqPkGo() {
        MLog.info(TAG, "reqPkGo");
        // Set before the request so the match handling can tell this entry apart. This class never
        // sets it back to false, so it stays true for the life of the instance.
        isFromWeb = true;
        getChannelPKCore().reqChannelPKGo();
    }

    /**
     * 快速匹配：请求带simpleVer=1(core读isSimpleVer)，不弹搜索框
     */
    public void reqPkGoSimple() {
        MLog.info(TAG, "reqPkGoSimple");
        isSimpleVer = true;
        getChannelPKCore().reqChannelPKGo();
    }

    /**
     * 请求配置，回包后显示入口弹框
     */
    public void showPkEntrance() {
        MLog.info(TAG, "showPkEntrance");
        // Shows nothing by itself; the entrance dialog appears only after the presenter's config
        // response arrives.
        mPkDialogManager.presenter.reqPKGetFriendConfig(PKConstants.getNotifyId());
    }

    public void reqChannelPKLoad() {
        MLog.info(TAG, "reqChannelPKLoad");
        getChannelPKCore().reqChannelPKLoad();
    }

    public void addPkComponent(ViewGroup viewGroup) {
        mPkComponent.addPkComponent(viewGroup);
    }

    /**
     * Removes only the PK bar and the radar. The presenter, the handlers and the singleton stay
     * alive until clear.
     */
    public void onActivityDestroy() {
        mPkComponent.removePkBar();
        removeRadar();
    }

    public void updateUI() {
        mPkComponent.updateUI();
    }

    /**
     * 当前登录主播的段位页
     */
    public void showRankLevel() {
        mPkDialogManager.showRankLevelWebDialog(LoginUtil.getUid(), 2);
    }

    /**
     * 弹框缩小后的雷达图标，点击恢复弹框
     */
    public void addRadar(FragmentActivity activity, View.OnClickListener listener) {
        // Any earlier radar is removed first, so at most one radar exists at a time.
        removeRadar();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no content frame the method returns with mRadarView already null, leaving no radar.
        if (content == null) {
            MLog.info(TAG, "addRadar no content view");
            return;
        }
        int size = ScreenUtil.getInstance().dip2px(48);
        TextView radar = new TextView(activity);
        radar.setText("PK");
        radar.setTextColor(Color.WHITE);
        radar.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // ARGB colour whose alpha byte is 0xcc, that is 204 of 255, about 80% opaque.
        background.setColor(0xccff5a5a);
        radar.setBackground(background);
        radar.setOnClickListener(listener);
        // Anchored to the bottom end corner of the content frame, 16dp from the right edge and
        // 120dp above the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = ScreenUtil.getInstance().dip2px(16);
        params.bottomMargin = ScreenUtil.getInstance().dip2px(120);
        content.addView(radar, params);
        mRadarView = radar;
    }

    public void removeRadar() {
        // The parent check makes removal harmless for a view that was never attached or is already
        // detached; the field is cleared in either case.
        if (mRadarView != null && mRadarView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRadarView.getParent()).removeView(mRadarView);
        }
        mRadarView = null;
    }

    private IChannelPKCore getChannelPKCore() {
        // Looked up on each call instead of being cached.
        return CoreFactory.getCore(IChannelPKCore.class);
    }
}
