/*
 * Abstract base for one PK screen module tied to the live-room activity. attach runs once and
 * stores the activity weakly along with the screen size, a dialog manager and the video ratio.
 * create then inflates the subclass view through onCreateView into the given container, and
 * onViewCreated shows that container and registers the module as a core client. onDestroy hides
 * the container and unregisters, undoing onViewCreated. Subclasses supply the view and react to PK
 * start, going and end events, while the helpers return null or false once the activity reference
 * is gone.
 */
package com.yy.mobile.channelpk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.ActivityUtilKt;
import com.yymobile.core.ICoreManagerBase;

import java.lang.ref.WeakReference;

/**
 * @brief pk主模块基类
 *
 */
public abstract class PKModule implements EventCompat {

    private static final String TAG = "[channelpk_main] PKModule";
    /**
     * Width-to-height ratio of the video, read from VideoUtils in attach and again on every
     * orientation change.
     */
    protected float           mRatio;              //用于记录视频比例

    /**
     * Held weakly so the module does not keep the activity alive; it stays null until attach runs.
     */
    public WeakReference<FragmentActivity> mContext;        //live_room的FragmentActivity,用于管理dialog
    protected DialogLinkManager  mDialogManager;             //pk中的dialog管理
    protected DisplayMetrics dm;                             //获取PHONE的具体分辨率
    protected int            screenWith = 0;                 //屏幕宽度
    protected int            screenHight= 0;                 //屏幕高度
    public View mRootView;
    protected View mContainerView;

    public PKModule() {
    }

    /**
     * attach初始化
     * @param context
     */
    public void attach(FragmentActivity context) {
        // Only the first attach takes effect; later calls are ignored even if they pass a
        // different activity.
        if (null == mContext) {
            mContext = new WeakReference<>(context);

            dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // screenWith is always the shorter side and screenHight the longer, whatever the
            // orientation: a 1920x1080 landscape display gives screenWith 1080 and screenHight
            // 1920.
            screenWith = (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels);
            screenHight= (dm.widthPixels < dm.heightPixels ? dm.heightPixels : dm.widthPixels);

            mDialogManager = new DialogLinkManager(mContext.get());
            mRatio = VideoUtils.getRatio();
        }
    }

    /**
     * 创建ui，在子类实现具体的布局加载
     * @param container
     */
    public void create(ViewGroup container) {
        mContainerView = container;
        // The root view is built only once, so later create calls reuse it and only rerun
        // onViewCreated; attach must come first, because getActivity returns null before it.
        if (null == mRootView) {
            if(null != container){
                container.removeAllViews();
            }
            mRootView = onCreateView(getActivity().getLayoutInflater(), container);
        }
        onViewCreated(mRootView);
    }

    /**
     * view创建完成回调
     * @param view
     */
    public void onViewCreated(View view) {
        // Makes the container visible again after an earlier onDestroy hid it, and registers with
        // the core each time this runs.
        if(null != mContainerView){
            mContainerView.setVisibility(view.VISIBLE);
        }
        ICoreManagerBase.addClient(this);
    }

    /**
     * 清理ui，隐藏容器并移除监听
     */
    public void onDestroy() {
        if(null != mContainerView){
            mContainerView.setVisibility(View.GONE);
        }
        ICoreManagerBase.removeClient(this);
    }

    public Activity getActivity() {
        if (mContext != null && mContext.get() != null) {
            return mContext.get();
        }
        return null;
    }

    public boolean checkActivityValid() {
        // The activity counts as invalid when it was never attached, has been collected, is
        // finishing, or has been destroyed; isDestroyed is consulted only on versions above
        // JELLY_BEAN_MR1.
        if (null == mContext || null == mContext.get() || mContext.get().isFinishing() || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.get().isDestroyed())) {
            return false;
        }
        return true;
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        // Relies on attach having set mContext; only a collected activity yields null.
        FragmentActivity activity = mContext.get();
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }
        return null;
    }

    public Resources getResources() {
        // Uses the application context, so it still works after the activity is gone.
        return BasicConfig.getInstance().getAppContext().getResources();
    }

    public boolean isLandScape() {
        if (mContext == null || mContext.get() == null) {
            return false;
        }

        Activity activity =  mContext.get();
        return ActivityUtilKt.isLandScape(activity);
    }

    @SuppressLint("ToastUsage")
    protected void toast(String message) {
        Toast.makeText(BasicConfig.getInstance().getAppContext(),message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty EventCompat hooks; this base class binds no bus events of its own.
     */
    public void onEventBind() {
    }

    public void onEventUnBind() {
    }

    /**
     * 主要处理一些页面显示后，需要获取最新数据的
     */
    public abstract int onViewAttach();

    @Nullable
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);


    /**
     * 横竖屏切换时调用
     */
    public void onOrientationChanged(boolean isLandscape) {
        // Only refreshes the ratio; subclasses override to relayout for the new orientation.
        mRatio = VideoUtils.getRatio();
    }

    //************************************************事件********************************************************************//

    public abstract void onPkStart();

    public abstract void onPkGoing();

    public abstract void onPkEnd();
    //************************************************事件********************************************************************//
}
