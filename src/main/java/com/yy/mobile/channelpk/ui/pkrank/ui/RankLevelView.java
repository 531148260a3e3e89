/*
 * Horizontal row of a 20dp rank icon and a single-line label built from a division and a phase.
 * setRankLevelData gets the plain icon from getRankIconRes and the text from getLevelText. Both
 * helpers are package-level static methods, and RankLevelWithBgView reuses them and also asks for
 * the revenge icon set.
 */
package com.yy.mobile.channelpk.ui.pkrank.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.channelpk.ui.pkrank.utils.RankLevelUtils;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

/**
 * 段位图标 + 段位名称和阶数
 */
public class RankLevelView extends LinearLayout {

    private static final String TAG = "RankLevelView";

    /**
     * Phase labels are indexed by phase - 1, so valid phases are 1 to 5.
     */
    private static final String[] PHASE_TEXT = {"I", "II", "III", "IV", "V"};

    private ImageView mIcon;
    private TextView mLevelText;

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = ScreenUtil.getInstance().dip2px(20);
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mLevelText = new TextView(context);
        mLevelText.setSingleLine(true);
        mLevelText.setTextColor(Color.WHITE);
        mLevelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLevelText.setPadding(ScreenUtil.getInstance().dip2px(4), 0, 0, 0);
        addView(mLevelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRankLevelData(int division, int phase) {
        MLog.info(TAG, "setRankLevelData division:" + division + " phase:" + phase);
        // Always uses the non-revenge icon set. An unknown division gets 0, which is passed
        // straight to setImageResource.
        mIcon.setImageResource(getRankIconRes(division, false));
        mLevelText.setText(getLevelText(division, phase));
    }

    /**
     * Appends the Roman phase to the division name. For example, division 2 with phase 3 gives the
     * third name plus " III". An unknown division returns the empty string with no phase, and a
     * phase outside 1 to 5 returns the name alone.
     */
    static String getLevelText(int division, int phase) {
        String level = RankLevelUtils.getRankLevelText(division);
        if (level.isEmpty() || phase < 1 || phase > PHASE_TEXT.length) {
            return level;
        }
        return level + " " + PHASE_TEXT[phase - 1];
    }

    /**
     * 段位图标，复仇样式使用 _sp 图标；无对应图标时返回 0
     */
    static int getRankIconRes(int division, boolean revenge) {
        // Revenge icons start at division 1, and their file suffix is shifted by one, so division
        // 1 maps to the _2_sp drawable. Division 0 has no revenge icon and returns 0.
        if (revenge) {
            switch (division) {
                case 1: return R.drawable.channelpk_rank_icon_2_sp;
                case 2: return R.drawable.channelpk_rank_icon_3_sp;
                case 3: return R.drawable.channelpk_rank_icon_4_sp;
                case 4: return R.drawable.channelpk_rank_icon_5_sp;
                case 5: return R.drawable.channelpk_rank_icon_6_sp;
                case 6: return R.drawable.channelpk_rank_icon_7_sp;
                default: return 0;
            }
        }
        // Plain icons cover divisions 0 to 6, the same range as the name table in RankLevelUtils.
        // Each file suffix is the division plus 1.
        switch (division) {
            case 0: return R.drawable.channelpk_rank_icon_1;
            case 1: return R.drawable.channelpk_rank_icon_2;
            case 2: return R.drawable.channelpk_rank_icon_3;
            case 3: return R.drawable.channelpk_rank_icon_4;
            case 4: return R.drawable.channelpk_rank_icon_5;
            case 5: return R.drawable.channelpk_rank_icon_6;
            case 6: return R.drawable.channelpk_rank_icon_7;
            default: return 0;
        }
    }
}
