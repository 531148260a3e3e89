/*
 * Serves as the view for PkComponentPresenter and passes most calls to a view proxy obtained from
 * the IPKViewProxyGetter core. The constructor builds the main-looper handler and the presenter
 * before looking up the proxy, because the lookup takes both. The activity is held weakly and is
 * used only to show toasts. clear tears down the presenter, then the proxy, then anything left
 * queued on the handler.
 */
package com.yy.mobile.channelpk.ui;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.yy.mobile.channelpk.presenter.PkComponentPresenter;
import com.yy.mobile.channelpk.ui.pkproxy.IPKViewProxy;
import com.yy.mobile.channelpk.ui.pkproxy.IPKViewProxyGetter;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import java.lang.ref.WeakReference;

/**
 * @brief pk组件：持有PkComponentPresenter和Darts提供的ui代理
 */
public class PkComponent implements IPkComponentView {

    private static final String TAG = "[channelpk_main] PkComponent";

    /**
     * Weak, so this component does not keep a destroyed activity alive; showTips does nothing once
     * the activity has been collected.
     */
    private WeakReference<FragmentActivity> mContext;
    private SafeDispatchHandler mHandler;
    private PkComponentPresenter mPresenter;
    private IPKViewProxy mViewProxy;

    public PkComponent(FragmentActivity activity) {
        mContext = new WeakReference<>(activity);
        mHandler = new SafeDispatchHandler(Looper.getMainLooper());
        mPresenter = new PkComponentPresenter(this);
        mViewProxy = CoreFactory.getCore(IPKViewProxyGetter.class).getPKViewProxy(activity, mHandler, mPresenter);
    }

    public void addPkComponent(ViewGroup viewGroup) {
        MLog.info(TAG, "addPkComponent");
        mViewProxy.addPkComponent(viewGroup);
    }

    public void updateUI() {
        mViewProxy.updateUI();
    }

    @Override
    public boolean isHaveLoadCompnoent() {
        return mViewProxy.isHaveLoadCompnoent();
    }

    @Override
    public SafeDispatchHandler getHandler() {
        return mHandler;
    }

    @Override
    public void addModel(int model) {
        mViewProxy.addModel(model);
    }

    @Override
    public void onPkStart() {
        mViewProxy.onPkStart();
    }

    @Override
    public void onPkGoing() {
        mViewProxy.onPkGoing();
    }

    @Override
    public void onPkEnd() {
        mViewProxy.onPkEnd();
    }

    @Override
    public void showDialogOnStop(int leftCount, long forbidsec) {
        mViewProxy.showDialogOnStop(leftCount, forbidsec);
    }

    @Override
    public void showTips(String tips) {
        if (mContext.get() == null) {
            return;
        }
        Toast.makeText(mContext.get(), tips, 0).show();
    }

    @Override
    public void removePkBar() {
        mViewProxy.removePkBar();
    }

    public void clear() {
        MLog.info(TAG, "clear");
        // The presenter goes first, then the proxy, then queued messages;
        // ChannelpkController.clear calls this before clearing the dialog manager.
        mPresenter.clear();
        mViewProxy.clear();
        mHandler.removeCallbacksAndMessages(null);
    }
}
