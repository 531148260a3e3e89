/*
 * Rounded pill label showing a 16dp rank icon, the level text and an optional star count. Both
 * public setters log and then call bindData. bindData reuses RankLevelView's text and icon helpers
 * and switches one shared GradientDrawable between the normal and revenge background colors. The
 * view hides itself when there is no text to show.
 */
package com.yy.mobile.channelpk.ui.pkrank.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

/**
 * 带背景的段位标签（好友列表），复仇对象使用复仇样式
 */
public class RankLevelWithBgView extends LinearLayout {

    private static final String TAG = "RankLevelWithBgView";
    /**
     * These are the two colors bindData switches between. mBg is changed in place, so no new
     * drawable is made for each bind.
     */
    private static final int COLOR_NORMAL_BG = Color.parseColor("#663C2BFF");
    private static final int COLOR_REVENGE_BG = Color.parseColor("#CCFF4A4A");

    private ImageView mIcon;
    private TextView mLevelText;
    private TextView mStarText;
    private GradientDrawable mBg;

    public RankLevelWithBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ScreenUtil.getInstance().dip2px(4), ScreenUtil.getInstance().dip2px(1), ScreenUtil.getInstance().dip2px(6), ScreenUtil.getInstance().dip2px(1));
        mBg = new GradientDrawable();
        mBg.setCornerRadius(ScreenUtil.getInstance().dip2px(8));
        mBg.setColor(COLOR_NORMAL_BG);
        setBackground(mBg);

        int iconSize = ScreenUtil.getInstance().dip2px(16);
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mLevelText = createText(context);
        addView(mLevelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStarText = createText(context);
        mStarText.setVisibility(GONE);
        addView(mStarText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared styling for the level and star labels: a single line, white, 10sp, with a small left
     * padding that separates each label from the child before it.
     */
    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(ScreenUtil.getInstance().dip2px(2), 0, 0, 0);
        return textView;
    }

    public void setRankLevelData(int division, int phase, int starNum) {
        MLog.info(TAG, "setRankLevelData division:" + division + " phase:" + phase + " starNum:" + starNum);
        bindData(division, phase, starNum, false);
    }

    public void setRevengeLevelData(int division, int phase, int starNum) {
        MLog.info(TAG, "setRevengeLevelData division:" + division + " phase:" + phase + " starNum:" + starNum);
        bindData(division, phase, starNum, true);
    }

    private void bindData(int division, int phase, int starNum, boolean revenge) {
        String level = RankLevelView.getLevelText(division, phase);
        // Revenge text gets a prefix. trim removes the trailing space when the level is empty, so
        // a revenge label is never empty and never hidden.
        String text = revenge ? ("复仇 " + level).trim() : level;
        // Only a non-revenge bind with an unknown division arrives here empty. The whole view goes
        // GONE, and the icon and star text keep their old values.
        if (text.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        // Visibility is restored first because an earlier empty bind may have hidden the view.
        setVisibility(View.VISIBLE);
        mBg.setColor(revenge ? COLOR_REVENGE_BG : COLOR_NORMAL_BG);
        // In revenge style, division 0 gives icon 0.
        mIcon.setImageResource(RankLevelView.getRankIconRes(division, revenge));
        mLevelText.setText(text);
        // The star count shows only when it is positive; for example, 3 shows ★3. Zero or a
        // negative count hides it.
        if (starNum > 0) {
            mStarText.setVisibility(View.VISIBLE);
            mStarText.setText("★" + starNum);
        } else {
            mStarText.setVisibility(View.GONE);
        }
    }
}
