/*
 * Keeps at most one PK web pop-up on screen, shown through the FragmentManager passed to the
 * constructor. Each show method that gets past its checks builds its component and calls
 * replaceCurrent to hide the current one and record the new one. It then calls show, so the old
 * pop-up is hidden before the new one appears. The constructor also subscribes to
 * ChannelPK_OnWebComponentShow_EventArgs on RxBus, and an event of type 2 opens the help pop-up.
 * clear hides the current pop-up and disposes that subscription.
 */
package com.yy.mobile.channelpk.ui.pknor;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_EventArgs;
import com.yy.mobile.channelpk.ui.pknor.pop.IWebPopComponent;
import com.yy.mobile.channelpk.ui.pknor.pop.PKHelpComponent;
import com.yy.mobile.channelpk.ui.pknor.pop.PKNoticePopComponent;
import com.yy.mobile.channelpk.ui.pknor.pop.PKRankLevelComponent;
import com.yy.mobile.channelpk.ui.pknor.pop.PKRecordPopComponent;
import com.yy.mobile.channelpk.ui.pknor.pop.common.PKCommonWebComponent;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * @brief 欢乐斗web弹层管理，同一时间只显示一个
 */
public class WebPopComponentManager {

    private static final String TAG = "[channelpk_dialog] WebPopComponentManager";

    /** ChannelPK_OnWebComponentShow_EventArgs.getType()：帮助页 */
    private static final int TYPE_HELP = 2;

    private FragmentManager mFragmentManager;
    /**
     * Set only by replaceCurrent and cleared only by removeWebPopDialog; a pop-up closed some
     * other way stays recorded here until the next show or removal.
     */
    private IWebPopComponent mCurrentComponent;
    private Disposable mWebComponentShowDisposable;

    public WebPopComponentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        // The subscription starts as soon as the manager is built and lasts until clear disposes
        // it.
        mWebComponentShowDisposable = RxBus.getDefault().register(ChannelPK_OnWebComponentShow_EventArgs.class)
                .subscribe(new Consumer<ChannelPK_OnWebComponentShow_EventArgs>() {
                    @Override
                    public void accept(ChannelPK_OnWebComponentShow_EventArgs eventArgs) throws Exception {
                        onWebComponentShow(eventArgs);
                    }
                }, RxUtils.errorConsumer(TAG));
    }

    private void onWebComponentShow(ChannelPK_OnWebComponentShow_EventArgs eventArgs) {
        MLog.info(TAG, "onWebComponentShow type:" + eventArgs.getType() + " from:" + eventArgs.getFrom());
        // Events of any other type are only logged.
        if (eventArgs.getType() == TYPE_HELP) {
            showHelpDialog(eventArgs.getFrom());
        }
    }

    public void showHelpDialog(int from) {
        PKHelpComponent component = PKHelpComponent.Companion.newInstance(from);
        replaceCurrent(component);
        component.show(mFragmentManager);
    }

    public void showNoticeDialog(String url) {
        // A null url is passed on as an empty string; the 1 is handed to newInstance unchanged.
        PKNoticePopComponent component = PKNoticePopComponent.Companion.newInstance(1).url(url == null ? "" : url);
        replaceCurrent(component);
        component.show(mFragmentManager);
    }

    public void showRecordDialog(int from) {
        PKRecordPopComponent component = PKRecordPopComponent.Companion.newInstance(from);
        replaceCurrent(component);
        component.show(mFragmentManager);
    }

    public void showRankLevelDialog(String url, int from, boolean isLandScape) {
        // Here the url goes to the component unchanged, null included.
        PKRankLevelComponent component = PKRankLevelComponent.Companion.newInstance(from, isLandScape).url(url);
        replaceCurrent(component);
        component.show(mFragmentManager);
    }

    public void showCommonWebDialog(String url, String title, int from, boolean isLandScape) {
        // A null url drops the request after logging and leaves the current pop-up as it is; a
        // null title is sent as an empty string.
        if (url == null) {
            MLog.info(TAG, "showCommonWebDialog url null");
            return;
        }
        PKCommonWebComponent component = PKCommonWebComponent.Companion.newInstance(url, title == null ? "" : title, from, isLandScape);
        replaceCurrent(component);
        component.show(mFragmentManager);
    }

    /**
     * 隐藏当前弹层，记下将显示的弹层
     */
    private void replaceCurrent(IWebPopComponent component) {
        // Hiding comes first, so hide() is called on the old component and never on the one just
        // built.
        removeWebPopDialog();
        mCurrentComponent = component;
    }

    public void removeWebPopDialog() {
        if (mCurrentComponent != null) {
            mCurrentComponent.hide();
            mCurrentComponent = null;
        }
    }

    public void clear() {
        // A second call does nothing more, since both fields are null after the first.
        removeWebPopDialog();
        if (mWebComponentShowDisposable != null) {
            mWebComponentShowDisposable.dispose();
            mWebComponentShowDisposable = null;
        }
    }
}
