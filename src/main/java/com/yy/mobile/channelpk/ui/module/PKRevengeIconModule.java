/*
 * Shows a tappable icon only for the logged-in user when that user is the pkInfo's luid and its
 * challengeNotify is one of a fixed set of codes, and taps post a click event on the plugin bus.
 * After each layout it stores the icon's screen position in a static Float2 and uses a positive y
 * as the sign that the position is known. With code 1 and a known position it posts a delayed
 * invitation-tips event, from either the layout listener or updateView, whichever runs once both
 * hold. Orientation changes reset the position, recompute the top margin and measure again.
 */
package com.yy.mobile.channelpk.ui.module;

import android.renderscript.Float2;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnShowInvitationTips_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.RxViewUtlis;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.plugin.telleren.PluginBus;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class PKRevengeIconModule extends LayoutModule {
    private static final String TAG = "PKRevengeIconModule";
    /**
     * Holds the click subscription; onDestroy clears it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    public ImageView mIcon;
    /**
     * Static, so it outlives each instance and is reset by hand on orientation change and destroy;
     * zero means not yet measured.
     */
    public static Float2 sIconScreenPos = new Float2(0, 0);
    /**
     * The challengeNotify code of the current user's PK, or 0 when the icon does not apply.
     */
    private int mCurChannelgeNotify = 0;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_revenge_icon;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_revenge_icon;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        mIcon = view.findViewById(R.id.iv_revenge_icon);
        // INVISIBLE keeps the icon in the layout, so its screen position can still be measured
        // while hidden.
        mIcon.setVisibility(View.INVISIBLE);

        // Added to the composite so onDestroy disposes it; errors go to the shared error consumer.
        mCompositeDisposable.add(RxViewUtlis.clicks(mIcon, 500).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                MLog.debug(TAG, "post ChannelPK_OnRevengeIconClick_EventArgs");
                PluginBus.INSTANCE.get().post(new ChannelPK_OnRevengeIconClick_EventArgs());
            }
        }, Functions.ERROR_CONSUMER));

        updateIconScreenPosition();

    }



    private void updateIconScreenPosition() {
        mIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each updateIconScreenPosition call records
                // the position once.
                mIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] pos = new int[2];
                mIcon.getLocationOnScreen(pos);
                sIconScreenPos.x = pos[0];
                sIconScreenPos.y = pos[1];

                MLog.info(TAG, "icon Pos x:" + sIconScreenPos.x + " y:" + sIconScreenPos.y);
                // Retries the tips here because updateView may have run before the position was
                // known.
                showInvationTips();
            }
        });
        // Forces a layout pass so the listener fires even if nothing else changed.
        mIcon.requestLayout();
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
        // Zeroed so no tips are posted from a stale position until the new layout is measured.
        sIconScreenPos.x = 0;
        sIconScreenPos.y = 0;

        // The margin is set before the measuring listener so the recorded position reflects the
        // new layout.
        updateIconLayout();
        updateIconScreenPosition();
    }

    @Override
    public void onPkStart() {
        updateView();
    }

    @Override
    public void onPkGoing() {
        updateView();
    }

    @Override
    public void onPkEnd() {
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCurChannelgeNotify = 0;
        mCompositeDisposable.clear();
        // The static position must be reset here because it is not tied to this instance.
        sIconScreenPos.x = 0;
        sIconScreenPos.y = 0;
    }

    private void updateView() {
        IChannelPKCore channelPKCore = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo notifyInfo = channelPKCore.getChannelPkInfo();
        // Hidden and cleared first, so missing info or a different uid leaves the icon hidden with
        // code 0.
        mIcon.setVisibility(View.INVISIBLE);
        mCurChannelgeNotify = 0;
        if (null != notifyInfo) {
            int challengeNotify = notifyInfo.challengeNotify;
            long luid = notifyInfo.luid;
            // A luid of 0 never matches, even when the login uid is 0.
            if (luid != 0 && LoginUtil.getUid() == luid) {
                mCurChannelgeNotify = challengeNotify;
                // For code 5 the code is still stored but the icon stays hidden; only codes 1, 2,
                // 3, 4 and 8 show it.
                boolean state = challengeNotify == 1 || challengeNotify == 2 || challengeNotify == 3 || challengeNotify == 4 || challengeNotify == 8;
                mIcon.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
                showInvationTips();
            }
        }
    }

    public void showInvationTips() {
        MLog.debug(TAG, "showInvationTips curChannelgeNotify:" + mCurChannelgeNotify + " x :" + sIconScreenPos.x + " y :" + sIconScreenPos.y);
        // Both are needed: code 1 and a measured y above 0.
        if (mCurChannelgeNotify == 1 && sIconScreenPos.y > 0) {
            PluginBus.INSTANCE.get().postDelay(new ChannelPK_OnShowInvitationTips_EventArgs(), 500);
        }
    }

    private void updateIconLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        int topMargin = 0;
        if (!isLandScape()) {
            // In portrait, with screenWith 1080, mRatio 1.5 and a 58dp value of 174px, this is 360
            // plus the video top margin minus 87.
            topMargin = (int) (screenWith / mRatio / 2) + VideoUtils.getMarginTop() - ScreenUtil.getInstance().dip2px(58) / 2;
        } else {
            // In landscape, with screenWith 1080 and 58dp as 174px, the margin is 540 minus 87,
            // which is 453.
            topMargin = screenWith / 2 - ScreenUtil.getInstance().dip2px(58) / 2;
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = topMargin;
        mRootView.requestLayout();

    }
}
