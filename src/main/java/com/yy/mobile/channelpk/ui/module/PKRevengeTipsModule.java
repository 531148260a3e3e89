/*
 * Shows a small text tip under the revenge icon each time a
 * ChannelPK_OnShowInvitationTips_EventArgs event arrives on PluginBus, and removes it three
 * seconds later. onEventBind subscribes and onEventUnBind drops the subscription, both through the
 * one CompositeDisposable. showTips reads the icon's screen position from
 * PKRevengeIconModule.sIconScreenPos and builds the TextView on first use. It then re-adds the
 * view to the activity's content view and arms a main-looper handler to call hideTips. onDestroy
 * cancels the pending hide, detaches the view and drops the reference to it.
 */
package com.yy.mobile.channelpk.ui.module;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowInvitationTips_EventArgs;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.plugin.telleren.PluginBus;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * @brief 复仇图标旁的发起复仇提示，几秒后自动隐藏
 * 没有容器(onViewAttach = -1)，提示加在activity的content上
 */
public class PKRevengeTipsModule extends LayoutModule {

    private static final String TAG = "PKRevengeTipsModule";
    /**
     * Milliseconds the tip stays up; each new event restarts this wait, because showTips removes
     * any pending hide before it posts a new one.
     */
    private static final long TIPS_SHOW_TIME = 3000;
    private static final int ICON_SIZE_DP = 58;     //复仇图标大小

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread that owns the tip view.
     */
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private TextView mTipsView;

    private Runnable mHideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Clearing first means a repeated bind does not leave two subscriptions, which would each
        // call showTips for the same event.
        mCompositeDisposable.clear();
        mCompositeDisposable.add(PluginBus.INSTANCE.get().register(ChannelPK_OnShowInvitationTips_EventArgs.class)
                .subscribe(new Consumer<ChannelPK_OnShowInvitationTips_EventArgs>() {
                    @Override
                    public void accept(ChannelPK_OnShowInvitationTips_EventArgs eventArgs) throws Exception {
                        showTips();
                    }
                }, RxUtils.errorConsumer(TAG)));
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        mCompositeDisposable.clear();
    }

    private void showTips() {
        Activity activity = getActivity();
        // Nothing is shown unless checkActivityValid passes and the icon's y is above 0; a y of 0
        // or less is treated here as an icon position not yet known.
        if (!checkActivityValid() || PKRevengeIconModule.sIconScreenPos.y <= 0) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The view is built on the first show and reused afterwards, so its text and style are set
        // only once.
        if (mTipsView == null) {
            mTipsView = new TextView(activity);
            mTipsView.setText("点击图标，发起复仇挑战");
            mTipsView.setTextColor(Color.WHITE);
            mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTipsView.setPadding(ScreenUtil.getInstance().dip2px(8), ScreenUtil.getInstance().dip2px(4), ScreenUtil.getInstance().dip2px(8), ScreenUtil.getInstance().dip2px(4));
            GradientDrawable background = new GradientDrawable();
            // ARGB with alpha 0x99 on black gives a translucent dark bubble behind the white text.
            background.setColor(0x99000000);
            background.setCornerRadius(ScreenUtil.getInstance().dip2px(12));
            mTipsView.setBackground(background);
        }
        int[] contentPos = new int[2];
        // The icon position is in screen coordinates but margins are relative to the content view,
        // so the content's own screen offset is subtracted below.
        content.getLocationOnScreen(contentPos);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = Math.max(0, (int) PKRevengeIconModule.sIconScreenPos.x - contentPos[0]);
        // Example: icon at screen y 300, content top at screen y 75, and dip2px(58) returning 116
        // give a top margin of 300 - 75 + 116 = 341, just below the icon; Math.max keeps both
        // margins at 0 or more.
        params.topMargin = Math.max(0, (int) PKRevengeIconModule.sIconScreenPos.y - contentPos[1] + ScreenUtil.getInstance().dip2px(ICON_SIZE_DP));
        // addView throws for a view that already has a parent, so the tip is detached first; this
        // also lets a repeated show move it to the new margins.
        if (mTipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTipsView.getParent()).removeView(mTipsView);
        }
        content.addView(mTipsView, params);
        MLog.info(TAG, "showTips x:" + params.leftMargin + " y:" + params.topMargin);

        // Cancel-then-post restarts the 3000 ms timer: a second event 2 s after the first keeps
        // the tip up until 5 s.
        mHandler.removeCallbacks(mHideTipsRunnable);
        mHandler.postDelayed(mHideTipsRunnable, TIPS_SHOW_TIME);
    }

    private void hideTips() {
        if (mTipsView != null && mTipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTipsView.getParent()).removeView(mTipsView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first leaves no hide queued on the main looper that would still hold this
        // module after it is destroyed.
        mHandler.removeCallbacks(mHideTipsRunnable);
        hideTips();
        // Once the reference is null, the next showTips builds a new view instead of reusing this
        // one.
        mTipsView = null;
    }
}
