/*
 * Builds the crown widget for the live-room bead bar: a vertical LinearLayout with the crown gift
 * icon above a "left:right" count. The PK lifecycle sets mPkState through onPkStart, onPkGoing and
 * onPkEnd. updateGiftCount stores the latest PkCrownInfo, and onReceiveMstate stores the latest
 * PkScenenConfig. Every state change ends in updateVisibility, which shows the view only in the
 * start or going phase, and only while neither the config nor the crown info has mState 1.
 */
package com.yy.mobile.channelpk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.mobile.liveapi.necklace.Bead;
import com.yy.mobile.liveapi.necklace.NecklaceContext;
import com.yy.mobile.liveapi.pk.IPkScenenGiftCore;
import com.yy.mobile.liveapi.pk.PkCrownInfo;
import com.yy.mobile.liveapi.pk.PkScenenConfig;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.gift.GiftConfigItemBase;
import com.yymobile.core.mobilelive.ILivePluginCore;

/**
 * 直播间挂件栏里的PK皇冠图标：皇冠礼物图标 + 双方皇冠礼物数
 */
public class PkCrownBead implements Bead {

    private static final String TAG = "PkCrownBead";
    private static final int PK_STATE_NONE = 0;
    private static final int PK_STATE_START = 1;
    private static final int PK_STATE_GOING = 2;
    private static final int PK_STATE_END = 3;

    private final Context mContext;
    private LinearLayout mView;
    private ImageView mIcon;
    private TextView mCountText;

    private int mPkState = PK_STATE_NONE;
    private PkCrownInfo mCrownInfo;
    private PkScenenConfig mScenenConfig;

    public PkCrownBead(Context context, NecklaceContext necklace) {
        // initView runs here, so the view exists right away but stays hidden until onPkStart,
        // because mPkState begins as PK_STATE_NONE.
        mContext = context != null ? context : necklace.getContext();
        initView();
    }

    /**
     * The views are built only on the first call. Later calls just reload the icon and recompute
     * visibility, so calling it again works as a refresh.
     */
    public void initView() {
        if (mView == null) {
            mView = new LinearLayout(mContext);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER_HORIZONTAL);
            mIcon = new ImageView(mContext);
            mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int iconSize = ScreenUtil.getInstance().dip2px(36);
            mView.addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
            mCountText = new TextView(mContext);
            mCountText.setSingleLine(true);
            mCountText.setTextColor(Color.WHITE);
            mCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mView.addView(mCountText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Shows 0:0 until crown info arrives.
            updateCountText();
        }
        loadCrownIcon();
        updateVisibility();
    }

    /**
     * Gets the crown gift id from the scene config, then that gift's icon path from the plugin
     * core. It returns quietly if either one is missing.
     */
    private void loadCrownIcon() {
        PkScenenConfig config = CoreFactory.getCore(IPkScenenGiftCore.class).getPkScenenConfig();
        if (config == null) {
            return;
        }
        GiftConfigItemBase item = CoreFactory.getCore(ILivePluginCore.class).getGiftConfigItemByType(config.getCfCrownGiftId());
        if (item == null || TextUtils.isEmpty(item.iconPath)) {
            return;
        }
        // Glide.with throws IllegalArgumentException for a destroyed activity, so in that case the
        // icon load is skipped and logged.
        try {
            Glide.with(mContext).load(item.iconPath).into(mIcon);
        } catch (IllegalArgumentException e) {
            MLog.error(TAG, "loadCrownIcon error: " + e);
        }
    }

    public void onPkStart() {
        MLog.info(TAG, "onPkStart");
        mPkState = PK_STATE_START;
        // Clears the previous round's counts, so a new PK starts at 0:0 rather than showing old
        // numbers.
        mCrownInfo = null;
        updateCountText();
        updateVisibility();
    }

    public void onPkGoing() {
        MLog.info(TAG, "onPkGoing");
        mPkState = PK_STATE_GOING;
        updateVisibility();
    }

    public void onPkEnd() {
        MLog.info(TAG, "onPkEnd");
        mPkState = PK_STATE_END;
        updateVisibility();
    }

    public void updateGiftCount(PkCrownInfo info) {
        // Null info is ignored and the last counts stay on screen.
        if (info == null) {
            return;
        }
        mCrownInfo = info;
        updateCountText();
        updateVisibility();
    }

    public void onReceiveMstate(PkScenenConfig config, String appdata) {
        MLog.info(TAG, "onReceiveMstate appdata:" + appdata);
        mScenenConfig = config;
        updateVisibility();
    }

    private void updateCountText() {
        if (mCountText == null) {
            return;
        }
        // Missing info counts as zero on both sides. For example, lgnum 3 and rgnum 5 display as
        // "3:5".
        int lgnum = mCrownInfo != null ? mCrownInfo.lgnum : 0;
        int rgnum = mCrownInfo != null ? mCrownInfo.rgnum : 0;
        mCountText.setText(lgnum + ":" + rgnum);
    }

    /** 皇冠玩法关闭（mState == 1）或不在PK中时隐藏 */
    private void updateVisibility() {
        if (mView == null) {
            return;
        }
        // Either source can hide the view. For example, the going phase with config mState 1 gives
        // GONE, and PK_STATE_END or PK_STATE_NONE always give GONE.
        boolean closed = (mScenenConfig != null && mScenenConfig.mState == 1)
                || (mCrownInfo != null && mCrownInfo.mState == 1);
        boolean inPk = mPkState == PK_STATE_START || mPkState == PK_STATE_GOING;
        mView.setVisibility(inPk && !closed ? View.VISIBLE : View.GONE);
    }
}
